package TorteTo;

/** A connection to one BigCommerce store, made from connection properties (any case): StoreId, OAuthAccessToken,
 *  PageSize, MaxThreads, IncludeCustomFields, CustomFieldDiscovery and ApiRoot, the API root
 *  (https://api.bigcommerce.com unless set; tests point it at a stand-in). */
public class ConnectionSettings extends OptionSet {
    /** The REST root of the store: {ApiRoot}/stores/{StoreId}. */
    public String getBaseUrl() {
        return Utils.coalesce(get("ApiRoot"), "https://api.bigcommerce.com") + "/stores/" + get("StoreId");
    }
}
