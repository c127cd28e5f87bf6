/*
 * Holds table and view definitions per group as flat string arrays and answers case-insensitive
 * lookups from an alias to a definition title. A static initializer fills groupDefinitions through
 * initDefinitions, which leaves one list under ACCOUNTAPI and one under BIGCOMMERCE. It then
 * derives one upper-cased alias map per group from each row's title pair, adding a shortened alias
 * for titles ending in Internal. forGroup and forBigCommerce return fresh instances that point at
 * the shared static map and list of the requested group, and an unknown group yields an instance
 * with empty ones. resolveAlias, hasAlias and getAliasNames read only the alias map, while
 * getDefinitionRows returns the row list as stored.
 */
package TorteTo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ApiTableRegistry {

  /**
   * Alias map per group, keyed by the upper-cased group key. Each inner map goes from an
   * upper-cased title, or that title without a trailing Internal, to the title as written. Only
   * the static block below fills it.
   */
  private static Hashtable<String, Hashtable<String, String>> groupAliasMaps =
      new Hashtable<String, Hashtable<String, String>>();
  /**
   * Definition rows per upper-cased group key. Element 0 of each row is TABLE or VIEW, and the
   * remaining elements alternate key and value, with title at index 1 and the title itself at
   * index 2. Both declarations must stay above the static block, because static initializers run
   * in textual order and the block needs both maps to exist.
   */
  private static Hashtable<String, List<String[]>> groupDefinitions =
      new Hashtable<String, List<String[]>>();

  static {
    // Rows must exist before aliases can be derived, so this runs first. When it returns, the keys
    // are ACCOUNTAPI and BIGCOMMERCE, and the empty list first stored under BIGCOMMERCE has
    // already been replaced, so no alias map is ever built from it.
    initDefinitions();
    // Hashtable enumeration order is unspecified, but each group is handled on its own, so the
    // order in which the alias maps are built does not change any of them.
    Enumeration<String> groups = groupDefinitions.keys();
    while (groups.hasMoreElements()) {
      String group = groups.nextElement();
      // A fresh map per group keeps the titles of one group from resolving in another. Both groups
      // define a Stores row, and each group's map points at its own title.
      Hashtable<String, String> aliases = new Hashtable<String, String>();
      for (String[] row : groupDefinitions.get(group)) {
        // Visits key positions 1, 3, 5 and so on. The i + 1 < row.length test guarantees that a
        // value follows each key, so a trailing key with no value is skipped instead of reading
        // past the end. The TABLE or VIEW marker at element 0 is never read here.
        for (int i = 1; i + 1 < row.length; i += 2) {
          // Only the title pair is read. Every other pair in the row is left untouched for callers
          // of getDefinitionRows.
          if ("title".equals(row[i])) {
            String title = row[i + 1];
            // Upper-casing the key makes lookups case-insensitive, because resolveAlias
            // upper-cases its argument the same way. A later row with the same upper-cased title
            // overwrites the earlier entry. Hashtable rejects null, so a null title would throw
            // during class initialization.
            aliases.put(title.toUpperCase(), title);
            // Titles ending in Internal also answer to the name without that 8-character suffix.
            // For example, ProductsInternal has length 16, substring(0, 8) gives Products, and so
            // PRODUCTS maps to ProductsInternal alongside PRODUCTSINTERNAL.
            if (title.endsWith("Internal")) {
              // A second trace: OrderShippingAddressesInternal has length 30, and substring(0, 22)
              // gives OrderShippingAddresses, stored as ORDERSHIPPINGADDRESSES. If another row's
              // plain title upper-cased to the same key, whichever row came later would win.
              aliases.put(title.substring(0, title.length() - 8).toUpperCase(), title);
            }
          }
        }
      }
      // Stored under the same upper-cased key as the rows in groupDefinitions, so forGroup can
      // fetch both halves of a group with one key.
      groupAliasMaps.put(group, aliases);
    }
  }

  /**
   * Starts empty, so a registry for an unknown group still answers lookups with null instead of
   * failing. For a known group, forGroup replaces it with the shared static map itself.
   */
  private Hashtable<String, String> aliasMap = new Hashtable<String, String>();
  /**
   * Also empty by default. For a known group it becomes the very list held in groupDefinitions,
   * not a copy.
   */
  private List<String[]> definitionRows = new ArrayList<String[]>();

  // instances are created through forGroup
  private ApiTableRegistry() {}

  /**
   * Looks up the value stored for an alias, ignoring case; null when the alias is empty or unknown.
   */
  public String resolveAlias(String alias) {
    // Null and empty input return before upper-casing, so they never reach the map. Without this
    // check, a null alias would throw on toUpperCase.
    if (alias == null || alias.length() == 0) {
      return null;
    }
    // Matches how the keys were stored, so customers, Customers and CUSTOMERS all look up
    // CUSTOMERS. In the BIGCOMMERCE group that key returns CustomersInternal.
    String key = alias.toUpperCase();
    if (aliasMap.containsKey(key)) {
      return aliasMap.get(key);
    }
    // Unknown aliases fall through to null. So does every alias asked of a registry built for an
    // unknown group, whose map is empty.
    return null;
  }

  /** @return the definition rows of this group */
  public List<String[]> getDefinitionRows() {
    // Returns the live list that is shared with the static table and with every other registry of
    // the same group, so adding or removing rows through it changes what later registries see.
    // Rows come back in the order they were added.
    return definitionRows;
  }

  /**
   * Stored values are titles and are never null, so this is true exactly when the upper-cased
   * alias is a key in the map. Null and empty aliases give false.
   */
  public boolean hasAlias(String alias) {
    return resolveAlias(alias) != null;
  }

  public String[] getAliasNames() {
    // Returns the stored keys, which are upper-cased, not the titles. In BIGCOMMERCE, for example,
    // both PRODUCTS and PRODUCTSINTERNAL appear for the single ProductsInternal row.
    Enumeration<String> en = aliasMap.keys();
    // The array is sized from size() before the keys are enumerated. It is filled in Hashtable
    // enumeration order, which is unspecified, so callers must not rely on that order. An unknown
    // group gives an empty array.
    String[] names = new String[aliasMap.size()];
    int i = 0;
    while (en.hasMoreElements()) {
      names[i++] = en.nextElement();
    }
    return names;
  }

  /** Returns the registry for the BigCommerce group. */
  public static ApiTableRegistry forBigCommerce() throws ParseException {
    // BigCommerce upper-cases to BIGCOMMERCE, so this returns the rows added by
    // addTableDefinitions, not the empty list first stored under that key.
    return forGroup("BigCommerce");
  }

  public static boolean hasGroup(String groupName) {
    // Group keys are stored upper-cased, so accountapi, AccountApi and ACCOUNTAPI all return true.
    // The name must not be null, because toUpperCase is called on it.
    String key = groupName.toUpperCase();
    return groupAliasMaps.containsKey(key);
  }

  public static ApiTableRegistry forGroup(String groupName) throws ParseException {
    // Uses the same upper-casing as hasGroup. A null name throws NullPointerException here.
    String key = groupName.toUpperCase();
    // Each call builds a new instance, but the lookup state is assigned by reference, not copied,
    // so every instance for one group shares one alias map and one row list.
    ApiTableRegistry reg = new ApiTableRegistry();
    // An unknown group is not an error: the instance keeps its empty defaults, so resolveAlias
    // returns null and getDefinitionRows returns an empty list. Call hasGroup first to tell that
    // case apart from a known group.
    if (groupAliasMaps.containsKey(key)) {
      reg.aliasMap = groupAliasMaps.get(key);
      reg.definitionRows = groupDefinitions.get(key);
    }
    return reg;
  }

  /**
   * Fills groupDefinitions for both groups. The static block depends on this finishing before any
   * alias map is built.
   */
  private static void initDefinitions() {
    List<String[]> rows = new ArrayList<String[]>();
    // populateBaseRows adds nothing, so this list stays empty and is dropped when the BIGCOMMERCE
    // entry is stored again below.
    groupDefinitions.put("BigCommerce".toUpperCase(), rows);
    populateBaseRows(rows);

    // Register additional definitions for Account API (table and views)
    List<String[]> accountRows = new ArrayList<String[]>();
    // The list is filled before it is stored. The map keeps the reference, so storing first and
    // filling afterwards would give the same result.
    populateAccountRows(accountRows);
    groupDefinitions.put("ACCOUNTAPI", accountRows);

    // Full BigCommerce definitions; replaces the entry stored above under the same key
    List<String[]> bcRows = new ArrayList<String[]>();
    addTableDefinitions(bcRows);
    groupDefinitions.put("BIGCOMMERCE", bcRows);
  }

  /**
   * Adds no rows, so the list it receives stays empty.
   */
  private static void populateBaseRows(List<String[]> rows) {}

  /**
   * Adds nine rows whose titles are Account, AppEventSources, Apps, CheckoutItems, StoreApps,
   * Stores, StoreUsers, Subscriptions and Users. They are all distinct and none ends in Internal,
   * so ACCOUNTAPI gets exactly nine aliases. The paginationobjects strings give depth 2 to the
   * first list under account and depth 3 to the list nested inside it, in the order those lists
   * appear in the matching possiblepaths path. The possiblepaths for Subscriptions maps several
   * column names to the same path.
   */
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


  /**
   * Appends the BIGCOMMERCE rows in the order listed, which is the order getDefinitionRows returns
   * them. Each row starts with TABLE or VIEW followed by the title pair. The alias scan reads
   * nothing else, and the four titles ending in Internal each gain a second alias.
   */
  private static void addTableDefinitions(List<String[]> rows) {
    // The title is spelled Blogposts. Because aliases are upper-cased, BlogPosts, blogposts and
    // BLOGPOSTS all resolve to this exact spelling.
    rows.add(new String[] {"VIEW", "title", "Blogposts", "description", "Returns all blog posts.",
        "other:countEndpoint", "/count", "other:api", "blog/posts", "other:countSupported", "true",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // Resolves from BLOGTAGS. This row carries supportsPagination with the value false, while
    // Blogposts carries countEndpoint and countSupported pairs instead.
    rows.add(new String[] {"VIEW", "title", "BlogTags", "description", "Returns a list of Blog Tags.",
        "other:api", "blog/tags", "other:supportsPagination", "false", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
    // insertrequiredcolumns holds a single column name, Name. Resolving brands in any letter case
    // returns Brands.
    rows.add(
        new String[] {"TABLE", "title", "Brands", "description", "Gets the collection of brands.",
            "other:api", "catalog/brands", "other:xpath", "/json/data", "other:countSupported",
            "true", "other:countPath", "/json/meta/pagination/", "other:sortUsingSortAndDirection",
            "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable",
            "true", "other:insertrequiredcolumns", "Name"});
    // Categories and CategoryTrees share their xpath and countPath values. Their aliases,
    // CATEGORIES and CATEGORYTREES, differ, so neither overwrites the other.
    rows.add(new String[] {"TABLE", "title", "Categories", "description",
        "Returns Product Categories.", "other:api", "categories", "other:xpath", "/json/data",
        "other:updateDeletexpath", "/json/meta", "other:appendURLParams", "true",
        "other:countSupported", "true", "other:countPath", "/json/meta/pagination/",
        "other:nextPageLinkAbsent", "true", "other:isInsertable", "true", "other:isUpdateable",
        "true", "other:isDeletable", "true"});
    // Unlike Categories, this row has no updateDeletexpath pair. Apart from description, the only
    // other differing value is api, which is trees here instead of categories.
    rows.add(new String[] {"TABLE", "title", "CategoryTrees", "description",
        "Returns a list of category trees.", "other:api", "trees", "other:xpath", "/json/data",
        "other:appendURLParams", "true", "other:countSupported", "true", "other:countPath",
        "/json/meta/pagination/", "other:nextPageLinkAbsent", "true", "other:isInsertable", "true",
        "other:isUpdateable", "true", "other:isDeletable", "true"});
    // ChannelListings
    rows.add(new String[] {"TABLE", "title", "ChannelListings", "desc",
        "Returns a list of all Channel Listings for a specific channel.", "other:xpath",
        "/json/data", "other:cursorPagination", "true", "other:updaterequiredcolumns",
        "Productid,State,Variants", "other:isInsertable", "true", "other:isUpdateable", "true",
        "other:isDeletable", "false"});
    // Channels
    rows.add(new String[] {"TABLE", "title", "Channels", "desc",
        "Manages and lists BigCommerce sales channels, supporting SELECT, INSERT, and UPDATE channel records.",
        "other:xpath", "/json/data", "other:countSupported", "true", "other:countPath",
        "/json/meta/pagination/", "other:isInsertable", "true", "other:isUpdateable", "true",
        "other:isDeletable", "false"});
    // Counts through a countEndpoint of /count rather than a countPath, and its xpath is /json
    // instead of /json/data.
    rows.add(new String[] {"TABLE", "title", "Coupons", "description",
        "test Create,list,update or delete coupons.", "other:api", "coupons", "other:countEndpoint",
        "/count", "other:xpath", "/json", "other:countSupported", "true", "other:isInsertable",
        "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // Carries no count or pagination pairs at all. Resolving currencies returns Currencies.
    rows.add(new String[] {"TABLE", "title", "Currencies", "description",
        "Returns data from Currencies table.", "other:api", "currencies", "other:xpath", "/json",
        "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // The first of the four Internal titles. CustomerAddressesInternal has 25 characters, so it
    // also answers to CUSTOMERADDRESSES, its first 17 characters upper-cased. Its description is
    // two literals joined with +, which still form a single array element, so the keys that follow
    // stay at odd indices.
    rows.add(new String[] {"TABLE", "title", "CustomerAddressesInternal", "description",
        "Returns a list of Customer Addresses. "
            + "Returns the addresses belonging to a customer.",
        "other:api", "Customers", "other:xpath", "/json/data", "other:isinternal", "true",
        "other:isAggregate", "true", "other:nextPageLinkAbsent", "true", "other:countSupported",
        "true", "other:countPath", "/json/meta/pagination/", "other:isInsertable", "true",
        "other:isUpdateable", "true", "other:isDeletable", "true"});
    // Shares the api value Customers with the Internal rows. api values are not keys of the alias
    // map, so CUSTOMERS still resolves only to CustomersInternal.
    rows.add(new String[] {"VIEW", "title", "CustomerGroups", "description",
        "Returns a list of customer groups.", "other:api", "Customers", "other:countEndpoint",
        "/count", "other:countSupported", "true", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
    // CustomersInternal has 17 characters, and substring(0, 9) yields Customers. Together with
    // CUSTOMERSINTERNAL, both names return this same title.
    rows.add(new String[] {"TABLE", "title", "CustomersInternal", "description",
        "Returns data from Customers table.", "other:api", "Customers", "other:xpath",
        "/json/data", "other:isinternal", "true", "other:nextPageLinkAbsent", "true",
        "other:countSupported", "true", "other:countPath", "/json/meta/pagination/",
        "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // DownloadConsignments, EmailConsignments, PickupConsignments and ShippingConsignments all use
    // the api value consignments. They differ in xpath and subRepeatElement, and each
    // subRepeatElement is its row's xpath followed by /line_items.
    rows.add(new String[] {"VIEW", "title", "DownloadConsignments", "description",
        "Returns consignments and their corresponding downloads.", "other:isAggregate", "true",
        "other:api", "consignments", "other:xpath", "/json/downloads", "other:subRepeatElement",
        "/json/downloads/line_items", "other:supportsPagination", "false", "other:isInsertable",
        "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    // The description is joined from two literals into one element, so the pairs that follow keep
    // their keys at odd indices.
    rows.add(new String[] {"VIEW", "title", "EmailConsignments", "description",
        "Returns consignments and their corresponding " + "emails.", "other:isAggregate", "true",
        "other:api", "consignments", "other:xpath", "/json/email/gift_certificates",
        "other:subRepeatElement", "/json/email/gift_certificates/line_items",
        "other:supportsPagination", "false", "other:isInsertable", "false", "other:isUpdateable",
        "false", "other:isDeletable", "false"});
    // Carries sortUsingSortAndDirection but no api, xpath or count pairs.
    rows.add(new String[] {"VIEW", "title", "GiftCertificates", "description",
        "Lists all gift certificates.", "other:sortUsingSortAndDirection", "true",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // paginationobjects holds a single cursor entry, locales, at depth 2, and possiblepaths is
    // keyed by InputChannelId. The insert, update and delete mutation configs are each written as
    // input: followed by a type name ending in an exclamation mark.
    rows.add(new String[] {"TABLE", "title", "Locales", "description",
        "Retrieves a list of locales for the store.", "other:pagesizes", "50,50",
        "other:paginationobjects",
        "{'locales':{'cursorPath':'after','cursorType':'String','depth':'2','isConnection':'True'"
            + ",'pageSizeArgumentPath':'first','pageSizeArgumentType':'Int','paginationType':"
            + "'Cursor','pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'InputChannelId':{'path':'/store/locales/edges/node'}}",
        "other:version", "20", "other:isAdminApi", "true",
        "other:insertMutationName", "locale/addLocale",
        "other:insertMutationConfig", "input:AddLocaleInput!",
        "other:updateMutationName", "locale/updateLocale",
        "other:updateMutationConfig", "input:UpdateLocaleInput!",
        "other:deleteMutationName", "locale/deleteLocale",
        "other:deleteMutationConfig", "input:DeleteLocaleInput!",
        "other:isInsertable", "true", "other:isUpdateable", "true",
        "other:isDeletable", "true"});
    // OrderCoupons, OrderMessages and OrderTaxes carry the same pairs apart from title and
    // description: isAggregate true, api orders, and false for all three of isInsertable,
    // isUpdateable and isDeletable.
    rows.add(new String[] {"VIEW", "title", "OrderCoupons", "description",
        "Lists all order coupons.", "other:isAggregate", "true", "other:api", "orders",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // The api value products[0]/product_options is kept verbatim. Nothing in this class parses it.
    rows.add(new String[] {"VIEW", "title", "OrderItemOptionValues", "description",
        "Returns data from OrderItems table.", "other:api", "products[0]/product_options",
        "other:EmptyRowFilter", "id", "other:xpath", "/json", "other:isChildTable", "true",
        "other:subRepeatElement", "/json/product_options", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
    // Its three flags read true, false and false in the order isInsertable, isUpdateable,
    // isDeletable. The alias is ORDERITEMS.
    rows.add(new String[] {"TABLE", "title", "OrderItems", "description",
        "Returns Items ordered for every order.", "other:isAggregate", "true", "other:api",
        "products", "other:xpath", "/json", "other:isInsertable", "true", "other:isUpdateable",
        "false", "other:isDeletable", "false"});
    rows.add(new String[] {"VIEW", "title", "OrderMessages", "description",
        "Gets the messages associated with an order.", "other:isAggregate", "true", "other:api",
        "orders", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // OrderRefundsItems and OrderRefundsPayments below are separate titles, so ORDERREFUNDS
    // resolves only to this row.
    rows.add(new String[] {"VIEW", "title", "OrderRefunds", "desc", "Returns a list of refunds.",
        "other:EmptyRowFilter", "id", "other:xpath", "/json/data", "other:countSupported", "true",
        "other:countPath", "/json/meta/pagination/", "other:hasCompositeKey", "true",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // EmptyRowFilter names itemid here, rather than id, which every other EmptyRowFilter in this
    // list uses.
    rows.add(new String[] {"VIEW", "title", "OrderRefundsItems", "description",
        "List of Items refunded.", "other:EmptyRowFilter", "itemid", "other:isChildTable", "true",
        "other:xpath", "/json/data/", "other:subRepeatElement", "/json/data/items",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // The subRepeatElement /json/data/payments sits directly under the /json/data xpath.
    rows.add(new String[] {"VIEW", "title", "OrderRefundsPayments", "description",
        "Refund payments made to payment providers.", "other:EmptyRowFilter", "id",
        "other:isChildTable", "true", "other:xpath", "/json/data", "other:subRepeatElement",
        "/json/data/payments", "other:isInsertable", "false", "other:isUpdateable", "false",
        "other:isDeletable", "false"});
    // Like Coupons, counts through /count. The api value Orders is stored with its capital letter
    // exactly as written.
    rows.add(new String[] {"TABLE", "title", "Orders", "description",
        "Returns data from the Orders table.", "other:api", "Orders", "other:xpath", "/json",
        "other:countEndpoint", "/count", "other:countSupported", "true", "other:isInsertable",
        "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // countRequiredColumn names a single column, OrderId.
    rows.add(new String[] {"TABLE", "title", "OrderShipments", "description",
        "Returns shipments and their corresponding orders.", "other:isAggregate", "true",
        "other:api", "shipments", "other:xpath", "/json", "other:countEndpoint", "/count",
        "other:countSupported", "true", "other:countRequiredColumn", "OrderId", "other:isInsertable",
        "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // Third Internal title: the 30-character title is cut to 22 characters, so
    // ORDERSHIPPINGADDRESSES also resolves here.
    rows.add(new String[] {"VIEW", "title", "OrderShippingAddressesInternal", "description",
        "Returns shipping addresses and their corresponding orders.", "other:isAggregate", "true",
        "other:api", "orders/shipping_addresses", "other:isinternal", "true", "other:isInsertable",
        "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    // The api value Order_Statuses is stored with its underscore, but only the title feeds the
    // alias map, so the lookup name is ORDERSTATUSES.
    rows.add(new String[] {"VIEW", "title", "OrderStatuses", "description",
        "Returns order statuses.", "other:api", "Order_Statuses", "other:isChildTable", "true",
        "other:supportsPagination", "false", "other:isInsertable", "false", "other:isUpdateable",
        "false", "other:isDeletable", "false"});
    rows.add(new String[] {"VIEW", "title", "OrderTaxes", "description",
        "Gets all order taxes related to an order.", "other:isAggregate", "true", "other:api",
        "orders", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // Uses the same xpath and count pairs as Categories, with all three flags false.
    rows.add(new String[] {"VIEW", "title", "Pages", "description", "Lists all pages.",
        "other:xpath", "/json/data", "other:countSupported", "true", "other:countPath",
        "/json/meta/pagination/", "other:isInsertable", "false", "other:isUpdateable", "false",
        "other:isDeletable", "false"});
    // Carries supportsPagination false and no count pairs. The alias is PAYMENTMETHODS.
    rows.add(new String[] {"VIEW", "title", "PaymentMethods", "description",
        "Lists all payment methods.", "other:xpath", "/json/data", "other:supportsPagination",
        "false", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    rows.add(new String[] {"VIEW", "title", "PickupConsignments", "description",
        "Returns consignments and their corresponding pickups.", "other:isAggregate", "true",
        "other:api", "consignments", "other:xpath", "/json/pickups", "other:subRepeatElement",
        "/json/pickups/line_items", "other:supportsPagination", "false", "other:isInsertable",
        "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    // The description is three literals joined into one element.
    rows.add(new String[] {"VIEW", "title", "PriceListAssignments", "description",
        "Returns an array of Price List Assignments "
            + "matching a particular Customer Group and "
            + "Price List and Channel.", "other:EmptyRowFilter",
        "id", "other:xpath", "/json/data", "other:nextPageLinkAbsent", "true",
        "other:countSupported", "true", "other:countPath", "/json/meta/pagination/",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // Of its three flags, only isUpdateable is true. Unlike PriceLists, it carries no count pairs.
    rows.add(new String[] {"TABLE", "title", "PriceListRecords", "description",
        "Returns a collection of price list records.", "other:xpath", "/json/data",
        "other:nextPageLinkAbsent", "true", "other:isInsertable", "false", "other:isUpdateable",
        "true", "other:isDeletable", "false"});
    // Carries EmptyRowFilter, nextPageLinkAbsent and the same count pairs as Categories.
    // PRICELISTS and PRICELISTRECORDS are distinct keys.
    rows.add(new String[] {"TABLE", "title", "PriceLists", "description",
        "Returns a collection of price records.", "other:EmptyRowFilter",
        "id", "other:xpath", "/json/data", "other:nextPageLinkAbsent", "true",
        "other:countSupported", "true", "other:countPath", "/json/meta/pagination/",
        "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable",
        "true"});
    // possiblepaths nests two routes. One is keyed ChannelId then LocaleId, with a ProductId entry
    // under the products list path. The other is keyed ProductId, ChannelId, LocaleId under
    // /store/product/overridesForLocale. After concatenation, ProductPreOrderSettingsLocales,
    // ProductSeoInformationLocales, ProductStoreFrontLocales and ProductUrlLocales carry the same
    // string.
    rows.add(new String[] {"TABLE", "title", "ProductBasicInformationLocales", "description",
        "Overrides the basic information for the product in a channel locale.",
        "other:pagesizes", "50,50,50",
        "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2',"
            + "'isConnection':'True','pageSizeArgumentPath':'first'," +
            "'pageSizeArgumentType':'Int','paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/overridesForLocale'," +
            "'ProductId':{'path':'/store/products/edges/node/overridesForLocale'}}}," +
            "'ProductId':{'ChannelId':{'LocaleId':{'path':'/store/product/overridesForLocale'}}}}",
        "other:version", "20",
        "other:isAdminApi", "true",
        "other:updateMutationName", "product/setProductBasicInformation",
        "other:updateMutationConfig", "input:SetProductBasicInformationInput!",
        "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false"});
    // subRepeatElement /json/data/bulk_pricing_rules sits under the /json/data xpath.
    rows.add(new String[] {"VIEW", "title", "ProductBulkPricingRules", "description",
        "Returns bulk pricing rules applied to a product.", "other:EmptyRowFilter", "id",
        "other:xpath", "/json/data", "other:subRepeatElement", "/json/data/bulk_pricing_rules",
        "other:isChildTable", "true", "other:isInsertable", "false", "other:isUpdateable", "false",
        "other:isDeletable", "false"});
    // The alias is PRODUCTCUSTOMFIELDS, distinct from PRODUCTCUSTOMFIELDSLOCALES below, so neither
    // lookup shadows the other.
    rows.add(new String[] {"VIEW", "title", "ProductCustomFields", "description",
        "Lists all tax classes.", "other:isChildTable", "true",
        "other:xpath", "/json/data", "other:isInsertable", "false", "other:isUpdateable", "false",
        "other:isDeletable", "false"});
    // paginationobjects lists products, customFields and overrides at depths 2, 3 and 4, in the
    // order those lists appear along the possiblepaths path. updaterequired holds four names
    // separated by semicolons.
    rows.add(new String[] {"TABLE", "title", "ProductCustomFieldsLocales", "description",
        "List of product custom fields with locale overrides.",
        "other:pagesizes", "50,50,50",
        "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first'," +
            "'pageSizeArgumentType':'Int','paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}," +
            "'customFields':{'cursorPath':'after','cursorType':'String','depth':'3'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}," +
            "'overrides':{'cursorPath':'after','cursorType':'String','depth':'4'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'CustomFieldId':{'path':'/store/products/edges/node/customFields/edges/node'}," +
            "'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/customFields" +
            "/edges/node/overrides/edges/node'}}," +
            "'ProductId':{'path':'/store/products/edges/node/customFields/edges/node'," +
            "'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/customFields" +
            "/edges/node/overrides/edges/node'}}}}",
        "other:version", "20",
        "other:isAdminApi", "true",
        "other:updateMutationName", "product/updateProductCustomFields",
        "other:updateMutationConfig", "input:UpdateProductCustomFieldsInput!",
        "other:updaterequired", "ProductId;CustomFieldId;ChannelId;LocaleId",
        "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false"});
    // Under ChannelId and LocaleId, possiblepaths gives a path plus entries for AddedToProduct,
    // ImageId, SortDirection, SortField and ProductId, all with the same path. updaterequired and
    // deleterequired list the same four names.
    rows.add(new String[] {"TABLE", "title", "ProductImageLocales", "description",
        "List of product images overrides.",
        "other:pagesizes", "50,50,50", "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first'," +
            "'pageSizeArgumentType':'Int','paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}," +
            "'imagesOverrides':{'cursorPath':'after','cursorType':'String','depth':'3'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/imagesOverrides/edges" +
            "/node','AddedToProduct':{'path':'/store/products/edges/node/imagesOverrides/edges" +
            "/node'},'ImageId':{'path':'/store/products/edges/node/imagesOverrides/edges/node'}," +
            "'SortDirection':{'path':'/store/products/edges/node/imagesOverrides/edges/node'}," +
            "'SortField':{'path':'/store/products/edges/node/imagesOverrides/edges/node'}," +
            "'ProductId':{'path':'/store/products/edges/node/imagesOverrides/edges/node'}}}}",
        "other:version", "20",
        "other:isAdminApi", "true",
        "other:updateMutationName", "product/updateProductImageProperties",
        "other:updateMutationConfig", "input:UpdateProductImagePropertiesInput!",
        "other:deleteMutationName", "product/removeProductImagePropertiesOverrides",
        "other:deleteMutationConfig", "input:RemoveProductImagePropertiesOverridesInput!",
        "other:updaterequired", "ChannelId;LocaleId;ImageId;ProductId",
        "other:deleterequired", "ChannelId;LocaleId;ImageId;ProductId",
        "other:isInsertable", "false", "other:isUpdateable", "true",
        "other:isDeletable", "true"});
    // Carries isChildTable and EmptyRowFilter id, with all three flags true.
    rows.add(new String[] {"TABLE", "title", "ProductImages", "description",
        "Returns images registered for products.", "other:isChildTable", "true",
        "other:EmptyRowFilter", "id", "other:xpath", "/json/data", "other:isInsertable", "true",
        "other:isUpdateable", "true", "other:isDeletable", "true"});
    // Carries only an xpath besides its flags. The alias is PRODUCTMETAFIELDS.
    rows.add(new String[] {"TABLE", "title", "ProductMetafields", "description",
        "Returns a list of Product Metafields.", "other:xpath", "/json/data", "other:isInsertable",
        "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // Two page sizes go with two pagination objects, products at depth 2 and modifiers at depth 3.
    rows.add(new String[] {"TABLE", "title", "ProductModifierOptionsLocales", "description",
        "List of product modifiers with locale overrides.",
        "other:pagesizes", "50,50", "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}," +
            "'modifiers':{'cursorPath':'after','cursorType':'String','depth':'3'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ModifierId':{'path':'/store/products/edges/node/modifiers/edges/node'}," +
            "'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/modifiers/edges/node'}}," +
            "'ProductId':{'path':'/store/products/edges/node/modifiers/edges/node'," +
            "'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/modifiers/edges/node'}}}}",
        "other:version", "20",
        "other:isAdminApi", "true",
        "other:updateMutationName", "product/setProductModifiersInformation",
        "other:updateMutationConfig", "input:SetProductModifiersInformationInput!",
        "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false"});
    // ProductOptions and ProductVariants both carry api Products. Only their titles enter the
    // alias map, so the two stay separate entries.
    rows.add(new String[] {"TABLE", "title", "ProductOptions", "description",
        "Returns data from Products table.", "other:isChildTable", "true",
        "other:EmptyRowFilter", "id", "other:api", "Products", "other:xpath", "/json/data",
        "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable",
        "true"});
    // Shares the api value option_values with ProductVariantValues, while the titles give distinct
    // aliases.
    rows.add(new String[] {"TABLE", "title", "ProductOptionValues", "description",
        "Returns data from Products table.", "other:EmptyRowFilter", "id",
        "other:api", "option_values", "other:isChildTable", "true", "other:xpath", "/json/data",
        "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // The mutation pairs come before pagesizes here. Pair order does not matter to the alias scan,
    // which tests each key.
    rows.add(new String[] {"TABLE", "title", "ProductPreOrderSettingsLocales", "description",
        "Overrides for the product in a channel locale.",
        "other:updateMutationName", "product/setProductPreOrderSettings",
        "other:updateMutationConfig", "input:SetProductPreOrderSettingsInput!",
        "other:deleteMutationName", "product/removeProductPreOrderSettingsOverrides",
        "other:deleteMutationConfig", "input:RemoveProductPreOrderSettingsOverridesInput!",
        "other:pagesizes", "50,50,50", "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/overridesForLocale'," +
            "'ProductId':{'path':'/store/products/edges/node/overridesForLocale'}}}," +
            "'ProductId':{'ChannelId':{'LocaleId':{'path':'/store/product/overridesForLocale" +
            "'}}}}", "other:version", "20", "other:isAdminApi", "true",
        "other:isInsertable", "false", "other:isUpdateable", "true",
        "other:isDeletable", "true"});
    // Carries isChildTable and EmptyRowFilter id. The alias is PRODUCTREVIEWS.
    rows.add(new String[] {"TABLE", "title", "ProductReviews", "description",
        "Returns reviews registered for products.", "other:EmptyRowFilter", "id",
        "other:xpath", "/json/data", "other:isChildTable", "true", "other:isInsertable", "true",
        "other:isUpdateable", "true", "other:isDeletable", "true"});
    // The description is two literals joined into one element.
    rows.add(new String[] {"VIEW", "title", "ProductRules", "description",
        "Returns rules that modify the properties of a product, such as weight, "
            + "price, and product image.",
        "other:EmptyRowFilter", "id", "other:xpath", "/json/data", "other:isChildTable", "true",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    // Names only an update mutation; possiblepaths matches that of ProductBasicInformationLocales.
    rows.add(new String[] {"TABLE", "title", "ProductSeoInformationLocales", "description",
        "Overrides for the product in a channel locale.",
        "other:updateMutationName", "product/setProductSeoInformation",
        "other:updateMutationConfig", "input:SetProductSeoInformationInput!",
        "other:pagesizes", "50,50,50", "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/overridesForLocale'," +
            "'ProductId':{'path':'/store/products/edges/node/overridesForLocale'}}}," +
            "'ProductId':{'ChannelId':{'LocaleId':{'path':'/store/product/overridesForLocale" +
            "'}}}}",
        "other:version", "20", "other:isAdminApi", "true",
        "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false"});
    // Fourth Internal title: PRODUCTS resolves here. No row in this group is titled Products, so
    // nothing overwrites that alias.
    rows.add(new String[] {"TABLE", "title", "ProductsInternal", "description",
        "Returns data from products table.", "other:api", "Products", "other:xpath", "/json/data",
        "other:isinternal", "true", "other:countSupported", "true", "other:countPath",
        "/json/meta/pagination/", "other:sortUsingSortAndDirection", "true", "other:isInsertable",
        "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // The alias is PRODUCTSTOREFRONTLOCALES, so the spelling ProductStorefrontLocales also
    // resolves to this title.
    rows.add(new String[] {"TABLE", "title", "ProductStoreFrontLocales", "description",
        "Overrides for the product in a channel locale.",
        "other:updateMutationName", "product/setProductStorefrontDetails",
        "other:updateMutationConfig", "input:SetProductStorefrontDetailsInput!",
        "other:pagesizes", "50,50,50", "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/overridesForLocale'," +
            "'ProductId':{'path':'/store/products/edges/node/overridesForLocale'}}}," +
            "'ProductId':{'ChannelId':{'LocaleId':{'path':'/store/product/overridesForLocale" +
            "'}}}}", "other:version", "20", "other:isAdminApi", "true",
        "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false"});
    // Names both update and delete mutations. The alias is PRODUCTURLLOCALES.
    rows.add(new String[] {"TABLE", "title", "ProductUrlLocales", "description",
        "Overrides for the product in a channel locale.",
        "other:updateMutationName", "product/setProductUrlPath",
        "other:updateMutationConfig", "input:SetProductUrlPathInput!",
        "other:deleteMutationName", "product/removeProductUrlPathOverride",
        "other:deleteMutationConfig", "input:RemoveProductUrlPathOverrideInput!",
        "other:pagesizes", "50,50,50", "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/overridesForLocale'," +
            "'ProductId':{'path':'/store/products/edges/node/overridesForLocale'}}}," +
            "'ProductId':{'ChannelId':{'LocaleId':{'path':'/store/product/overridesForLocale" +
            "'}}}}", "other:version", "20", "other:isAdminApi", "true",
        "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // Carries api Products, EmptyRowFilter id and isChildTable. The alias is PRODUCTVARIANTS.
    rows.add(new String[] {"TABLE", "title", "ProductVariants", "description",
        "Returns data from Products table.", "other:isChildTable", "true",
        "other:api", "Products", "other:EmptyRowFilter", "id", "other:xpath", "/json/data",
        "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable",
        "true"});
    // subRepeatElement /json/data/option_values sits under the /json/data xpath.
    rows.add(new String[] {"VIEW", "title", "ProductVariantValues", "description",
        "Returns data from Products table.", "other:EmptyRowFilter", "id",
        "other:api", "option_values", "other:isChildTable", "true",
        "other:xpath", "/json/data", "other:subRepeatElement", "/json/data/option_values",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    // The paths are split across literals such as overridesFor plus Locale. Compile-time
    // concatenation joins them into overridesForLocale inside one element.
    rows.add(new String[] {"VIEW", "title", "ProductVariantValuesForLocale", "description",
        "List of product option values with locale overrides.",
        "other:pagesizes", "50,50", "other:paginationobjects",
        "{'products':{'cursorPath':'after','cursorType':'String','depth':'2'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}," +
            "'options':{'cursorPath':'after','cursorType':'String','depth':'3'," +
            "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int'," +
            "'paginationType':'Cursor'," +
            "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/products/edges/node/options/edges/node/" +
            "overridesForLocale/values'," +
            "'OptionId':{'path':'/store/products/edges/node/options/edges/node/overridesFor" +
            "Locale/values'}," +
            "'ProductId':{'path':'/store/products/edges/node/options/edges/node/overridesFor" +
            "Locale/values'}}}}",
        "other:version", "20", "other:isAdminApi", "true", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
    // Carries EmptyRowFilter id and isChildTable. The alias is PRODUCTVIDEOS.
    rows.add(new String[] {"VIEW", "title", "ProductVideos", "description",
        "Returns Embedded videos displayed on product listings.", "other:EmptyRowFilter", "id",
        "other:xpath", "/json/data", "other:isChildTable", "true", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
    // Carries the same count pairs as Categories, plus sortUsingSortAndDirection.
    rows.add(new String[] {"VIEW", "title", "Redirects", "description",
        "Lists all redirect URLs.", "other:xpath", "/json/data", "other:countSupported", "true",
        "other:countPath", "/json/meta/pagination/", "other:sortUsingSortAndDirection", "true",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // One page size goes with one pagination object, sharedProductModifiers at depth 2.
    rows.add(new String[] {"TABLE", "title", "SharedProductModifierOptionsLocale", "description",
        "List of shared product modifiers with locale overrides.",
        "other:pagesizes", "50", "other:paginationobjects",
        "{'sharedProductModifiers':{'cursorPath':'after','cursorType':'String','depth':'2',"
            + "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':'Int',"
            + "'paginationType':'Cursor',"
            + "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'SharedProductModifierId':{'path':'/store/sharedProductModifiers/edges/node'},"
            + "'ChannelId':{'LocaleId':{'path':'/store/sharedProductModifiers/edges/node'}}}",
        "other:version", "20", "other:isAdminApi", "true",
        "other:updateMutationName", "sharedProductModifiers/setSharedProductModifiersInformation",
        "other:updateMutationConfig",
        "input:SetSharedProductModifiersInformationInput!",
        "other:isInsertable", "false", "other:isUpdateable", "true", "other:isDeletable", "false"});
    // Like ProductVariantValuesForLocale, its path is split at overridesFor plus Locale and joins
    // into one string.
    rows.add(new String[] {"VIEW", "title", "SharedVariantOptionsLocale", "description",
        "List of shared product options with locale overrides.",
        "other:pagesizes", "50", "other:paginationobjects",
        "{'sharedProductOptions':{'cursorPath':'after','cursorType':'String','depth':'2',"
            + "'isConnection':'True','pageSizeArgumentPath':'first','pageSizeArgumentType':"
            + "'Int',"
            + "'paginationType':'Cursor',"
            + "'pageInfo':['hasNextPage','hasPreviousPage','startCursor','endCursor']}}",
        "other:possiblepaths",
        "{'ChannelId':{'LocaleId':{'path':'/store/sharedProductOptions/edges/node/overridesFor"
            + "Locale/values'}}}",
        "other:version", "20", "other:isAdminApi", "true",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    // Here subRepeatElement is /json, while the xpath is /json/items.
    rows.add(new String[] {"VIEW", "title", "ShipmentItems", "description",
        "Returns data from Items within a shipment.", "other:xpath", "/json/items",
        "other:isChildTable", "true", "other:subRepeatElement", "/json", "other:api", "items",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // Carries an xpath of /json/ and supportsPagination false.
    rows.add(new String[] {"VIEW", "title", "ShippingConsignmentQuotes", "description",
        "Gets all shipping quotes persisted on an order for a shipping consignment.",
        "other:api", "consignments.", "other:xpath", "/json/", "other:subRepeatElement",
        "/json/shipping_provider_quote", "other:supportsPagination", "false",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // Fourth row with the api value consignments; its xpath is /json/shipping.
    rows.add(new String[] {"VIEW", "title", "ShippingConsignments", "description",
        "Returns consignments and their corresponding shipping orders.", "other:isAggregate",
        "true", "other:api", "consignments", "other:xpath", "/json/shipping",
        "other:subRepeatElement", "/json/shipping/line_items", "other:supportsPagination", "false",
        "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable",
        "false"});
    // updaterequired and deleterequired each hold the semicolon-separated list id;zoneid.
    rows.add(new String[] {"TABLE", "title", "ShippingMethods", "description",
        "Lists all shipping methods.", "other:supportsPagination", "false",
        "other:xpath", "/json", "other:updaterequired", "id;zoneid", "other:deleterequired",
        "id;zoneid", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable",
        "true"});
    // subRepeatElement /json/locations sits under the /json xpath.
    rows.add(new String[] {"VIEW", "title", "ShippingZoneLocations", "description",
        "Lists all shipping zone locations", "other:api", "locations",
        "other:isChildTable", "true", "other:supportsPagination", "false", "other:xpath", "/json",
        "other:subRepeatElement", "/json/locations", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
    // SHIPPINGZONES and SHIPPINGZONELOCATIONS are distinct keys, so neither alias shadows the
    // other.
    rows.add(new String[] {"TABLE", "title", "ShippingZones", "description",
        "Lists all shipping zones.", "other:supportsPagination", "false",
        "other:xpath", "/json", "other:isInsertable", "true", "other:isUpdateable", "true",
        "other:isDeletable", "true"});
    // ACCOUNTAPI also has a Stores row, but each group has its own alias map, so STORES resolves
    // within each group to that group's row without collision.
    rows.add(new String[] {"VIEW", "title", "Stores", "description",
        "Lists all Stores.", "other:supportsPagination", "false", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
    // Carries only supportsPagination false besides its flags. The alias is TAXCLASSES.
    rows.add(new String[] {"VIEW", "title", "TaxClasses", "description",
        "Lists all tax classes.", "other:supportsPagination", "false", "other:isInsertable",
        "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    // Last row of the list, so it is the last element getDefinitionRows returns for BIGCOMMERCE.
    rows.add(new String[] {"VIEW", "title", "Transactions", "description",
        "Lists all transactions.", "other:api", "transactions",
        "other:xpath", "/json/data", "other:isInsertable", "false",
        "other:isUpdateable", "false", "other:isDeletable", "false"});
  }
}
