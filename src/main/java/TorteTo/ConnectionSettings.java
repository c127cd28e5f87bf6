package TorteTo;

import java.util.ArrayList;
import java.util.Hashtable;

/** A connection to one BigCommerce store, made from connection properties (any case): StoreId, OAuthAccessToken,
 *  PageSize, MaxThreads, IncludeCustomFields, CustomFieldDiscovery and ApiRoot, the API root
 *  (https://api.bigcommerce.com unless set; tests point it at a stand-in). */
public class ConnectionSettings extends OptionSet {
    private final Hashtable<String, ArrayList<RecordContext>> tempTables = new Hashtable<String, ArrayList<RecordContext>>();

    /** The REST root of the store: {ApiRoot}/stores/{StoreId}. */
    public String getBaseUrl() {
        return Utils.coalesce(get("ApiRoot"), "https://api.bigcommerce.com") + "/stores/" + get("StoreId");
    }

    /** The rows staged by INSERT INTO Name#TEMP, by the lower-case name. */
    public Hashtable<String, ArrayList<RecordContext>> getTempTables() {
        return tempTables;
    }
}
