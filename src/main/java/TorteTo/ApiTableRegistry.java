package TorteTo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ApiTableRegistry {

  private static Hashtable<String, Hashtable<String, String>> groupAliasMaps =
      new Hashtable<String, Hashtable<String, String>>();
  private static Hashtable<String, List<String[]>> groupDefinitions =
      new Hashtable<String, List<String[]>>();

  private Hashtable<String, String> aliasMap = new Hashtable<String, String>();
  private List<String[]> definitionRows = new ArrayList<String[]>();

  // instances are created through forGroup
  private ApiTableRegistry() {}

  /**
   * Looks up the value stored for an alias, ignoring case; null when the alias is empty or unknown.
   */
  public String resolveAlias(String alias) {
    if (alias == null || alias.length() == 0) {
      return null;
    }
    String key = alias.toUpperCase();
    if (aliasMap.containsKey(key)) {
      return aliasMap.get(key);
    }
    return null;
  }

  /** @return the definition rows of this group */
  public List<String[]> getDefinitionRows() {
    return definitionRows;
  }

  public boolean hasAlias(String alias) {
    return resolveAlias(alias) != null;
  }

  public String[] getAliasNames() {
    Enumeration<String> en = aliasMap.keys();
    String[] names = new String[aliasMap.size()];
    int i = 0;
    while (en.hasMoreElements()) {
      names[i++] = en.nextElement();
    }
    return names;
  }

  /** Returns the registry for the BigCommerce group. */
  public static ApiTableRegistry forBigCommerce() throws ParseException {
    return forGroup("BigCommerce");
  }

  public static boolean hasGroup(String groupName) {
    String key = groupName.toUpperCase();
    return groupAliasMaps.containsKey(key);
  }

  public static ApiTableRegistry forGroup(String groupName) throws ParseException {
    String key = groupName.toUpperCase();
    ApiTableRegistry reg = new ApiTableRegistry();
    if (groupAliasMaps.containsKey(key)) {
      reg.aliasMap = groupAliasMaps.get(key);
      reg.definitionRows = groupDefinitions.get(key);
    }
    return reg;
  }

  private static void initDefinitions() {
    List<String[]> rows = new ArrayList<String[]>();
    groupDefinitions.put("BigCommerce".toUpperCase(), rows);
    populateBaseRows(rows);

    // Register additional definitions for Account API (table and views)
    List<String[]> accountRows = new ArrayList<String[]>();
    populateAccountRows(accountRows);
    groupDefinitions.put("ACCOUNTAPI", accountRows);

    // Full BigCommerce definitions; replaces the entry stored above under the same key
    List<String[]> bcRows = new ArrayList<String[]>();
    addTableDefinitions(bcRows);
    groupDefinitions.put("BIGCOMMERCE", bcRows);
  }

  private static void populateBaseRows(List<String[]> rows) {}

  private static void populateAccountRows(List<String[]> rows) {

    // VIEW: Account
    rows.add(
        new String[] {
          "VIEW",
          "title",
          "Account",
          "description",
          "Returns details for the account.",
          "other:pagesizes",
          "50",
          "other:possiblepaths",
          "{'path':'/account'}",
          "other:version",
          "20",
          "other:isInsertable",
          "false",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });

    // TABLE: AppEventSources
    rows.add(
        new String[] {
          "TABLE",
          "title",
          "AppEventSources",
          "description",
          "Returns Amazon EventSources associated with applications in the account.",
          "other:pagesizes",
          "50,50,50",
          "other:insertMutationName",
          "/app/createEventSource",
          "other:insertMutationConfig",
          "input:CreateEventSourceInput!",
          "other:deleteMutationName",
          "/app/deleteEventSource",
          "other:deleteMutationConfig",
          "input:DeleteEventSourceInput!",
          "other:paginationobjects",
          "{'apps':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']},'eventSources':{'cursorPath':'after','cursorType':'String','depth':'3','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'path':'/account/apps/edges/node/eventSources/edges/node'}",
          "other:version",
          "20",
          "other:isInsertable",
          "true",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "true"
        });

    // VIEW: Apps
    rows.add(
        new String[] {
          "VIEW",
          "title",
          "Apps",
          "description",
          "Returns applications owned by the account.",
          "other:pagesizes",
          "50,50",
          "other:paginationobjects",
          "{'apps':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'path':'/account/apps/edges/node'}",
          "other:version",
          "20",
          "other:isInsertable",
          "false",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });

    // TABLE: CheckoutItems
    rows.add(
        new String[] {
          "TABLE",
          "title",
          "CheckoutItems",
          "description",
          "Returns the items associated with a checkout.",
          "other:pagesizes",
          "50,50,50",
          "other:insertMutationName",
          "/checkout/createCheckout",
          "other:insertMutationConfig",
          "input:CreateCheckoutInput!",
          "other:paginationobjects",
          "{'items':{'cursorPath':'after','cursorType':'String','depth':'3','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'checkoutid':{'path':'/account/checkout/items/edges/node'}}",
          "other:version",
          "20",
          "other:isInsertable",
          "true",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });

    // VIEW: StoreApps
    rows.add(
        new String[] {
          "VIEW",
          "title",
          "StoreApps",
          "description",
          "Returns the list of applications installed on stores in the account.",
          "other:pagesizes",
          "50,50,50",
          "other:paginationobjects",
          "{'stores':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']},'apps':{'cursorPath':'after','cursorType':'String','depth':'3','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'path':'/account/stores/edges/node/apps/edges/node','StoreId':{'path':'/account/stores/edges/node/apps/edges/node'}}",
          "other:version",
          "20",
          "other:isInsertable",
          "false",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });

    // VIEW: Stores
    rows.add(
        new String[] {
          "VIEW",
          "title",
          "Stores",
          "description",
          "Returns the stores associated with the account.",
          "other:pagesizes",
          "50,50",
          "other:paginationobjects",
          "{'stores':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'path':'/account/stores/edges/node','id':{'path':'/account/stores/edges/node'},'storeHash':{'path':'/account/stores/edges/node'}}",
          "other:version",
          "20",
          "other:isInsertable",
          "false",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });

    // VIEW: StoreUsers
    rows.add(
        new String[] {
          "VIEW",
          "title",
          "StoreUsers",
          "description",
          "Returns users belonging to a store.",
          "other:pagesizes",
          "50,50,50",
          "other:paginationobjects",
          "{'stores':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']},'users':{'cursorPath':'after','cursorType':'String','depth':'3','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'path':'/account/stores/edges/node/users/edges/node','StoreId':{'path':'/account/stores/edges/node/users/edges/node'}}",
          "other:version",
          "20",
          "other:isInsertable",
          "false",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });

    // VIEW: Subscriptions
    rows.add(
        new String[] {
          "VIEW",
          "title",
          "Subscriptions",
          "description",
          "Returns subscriptions belonging to the account.",
          "other:pagesizes",
          "50,50",
          "other:paginationobjects",
          "{'subscriptions':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'path':'/account/subscriptions/edges/node','productId':{'path':'/account/subscriptions/edges/node'},'productType':{'path':'/account/subscriptions/edges/node'},'scopeId':{'path':'/account/subscriptions/edges/node'},'scopeType':{'path':'/account/subscriptions/edges/node'},'updatedAt':{'path':'/account/subscriptions/edges/node'},'id':{'path':'/account/subscriptions/edges/node'},'status':{'path':'/account/subscriptions/edges/node'}}",
          "other:version",
          "20",
          "other:isInsertable",
          "false",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });

    // VIEW: Users
    rows.add(
        new String[] {
          "VIEW",
          "title",
          "Users",
          "description",
          "Returns users belonging to the account.",
          "other:pagesizes",
          "50,50",
          "other:paginationobjects",
          "{'users':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':'Cursor','fields':[{'name':'pageInfo','type':'PageInfo!'}],'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
          "other:possiblepaths",
          "{'path':'/account/users/edges/node'}",
          "other:version",
          "20",
          "other:isInsertable",
          "false",
          "other:isUpdateable",
          "false",
          "other:isDeletable",
          "false"
        });
  }
}
