/*
 * Turns a parsed SQL statement on the store's virtual tables into a REST request path and a set of
 * query parameters, picking a v2 or v3 endpoint for each table. The callbacks addSelectColumn,
 * translateFilter, translateComparison, addOrderBy and prepareParameter fill the shared
 * queryParams map and the flags collectFields, countQuery, fullMatch and supportsIn.
 * buildRequestUrl reads that state, so it should run after them; it adds include parameters and
 * returns "/v" + version + "/" + the built path. resolveTables maps each table name to path
 * templates and sets version as a side effect, so version is only meaningful once it has run,
 * either directly or through getFilterName.
 */
package TorteTo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class BigCommerceUrlBuilder extends BaseQueryTranslator
{
    /**
     * API version, 2 or 3, written by resolveTables for the current table. It stays 0 until
     * resolveTables runs, and both translateComparison and buildRequestUrl read it.
     */
    private int version;
    /**
     * Set by translateComparison when a key column is compared with EQUAL on a numeric type;
     * buildRequestUrl clears it again if any registered alias is missing from the query
     * parameters.
     */
    private boolean fullMatch;
    /**
     * When true, SELECTs on Customers, CustomerAddresses and Products also request their extra
     * sub-resources in the include parameter.
     */
    private boolean includeExtras;
    private List<FilterItem> items;
    /**
     * Comma-terminated list of internal field names gathered from Categories select columns, e.g.
     * "id,name,"; buildRequestUrl drops the trailing comma when it builds include_fields.
     */
    private StringBuilder fieldNames;
    /**
     * Starts true and is switched off for the rest of the query by the first select column that
     * cannot be expressed through include_fields.
     */
    private boolean collectFields;
    /**
     * Pairs of internal name and filter name registered through addAlias; being a Hashtable, it
     * accepts neither a null key nor a null value.
     */
    private Hashtable<String, String> aliases;
    /**
     * Written on every isCountFunction call, so it reflects the select column checked most
     * recently.
     */
    private boolean countQuery;
    /**
     * Copied from the other:supportsIn property of the column in the comparison being translated;
     * each comparison overwrites it.
     */
    private boolean supportsIn;
    /**
     * Alias of the COUNT column; it stays null until a COUNT aggregate is selected.
     */
    private String countColumn;
    /**
     * Built only for paymentmethods during buildRequestUrl and null otherwise; getPrefix turns
     * null into "".
     */
    private StringBuilder prefix;

    /**
     * version, prefix, countColumn and supportsIn keep their Java defaults (0, null, null, false)
     * here; version gets a real value only once resolveTables runs.
     */
    public BigCommerceUrlBuilder() {
        this.fullMatch = false;
        this.includeExtras = false;
        this.items = new ArrayList<FilterItem>();
        this.fieldNames = new StringBuilder();
        this.collectFields = true;
        this.aliases = new Hashtable<String, String>();
        this.countQuery = false;
    }

    /**
     * Builds the request path from the state the column, filter and order-by callbacks left
     * behind. It fixes three flags for buildPath (pathOnly, top and sort), adds include and
     * include_fields parameters for plain SELECTs, and resolves the table templates. It then
     * prefixes "/v" and the version, so Products yields "/v3/" followed by what buildPath makes of
     * the catalog/products templates.
     */
    @Override
    public String buildRequestUrl() throws ApiLookupException {
        boolean pathOnly = true;
        boolean sort = true;
        boolean top = false;
        // These four tables start with pathOnly false before the statement-specific rules below
        // run; for Customers the UPDATE and INSERT case sets it back to true further down.
        if (StringUtils.equalsIgnoreCase(this.tableName, "PriceLists") || StringUtils.equalsIgnoreCase(this.tableName, "PriceListAssignments") || StringUtils.equalsIgnoreCase(this.tableName, "Customers") || StringUtils.equalsIgnoreCase(this.tableName, "Redirects")) {
            pathOnly = false;
        }
        // For paymentmethods the prefix records the parent the request was filtered by:
        // checkout_id 42 gives "C_42_" and order_id 7 gives "O_7_". checkout_id wins when both are
        // present, and with neither the prefix is an empty string.
        if (StringUtils.equalsIgnoreCase(this.tableName, "paymentmethods")) {
            this.prefix = new StringBuilder();
            if (this.queryParams.containsKey("checkout_id")) {
                this.prefix = this.prefix.append("C_").append(this.queryParams.get("checkout_id").getValue()).append("_");
            }
            else if (this.queryParams.containsKey("order_id")) {
                this.prefix = this.prefix.append("O_").append(this.queryParams.get("order_id").getValue()).append("_");
            }
        }
        // Plain SELECTs (not COUNT) turn pathOnly off and top on; COUNT queries fall through to
        // the branches below like other statements.
        if (this.statementType == StatementType.SELECT && !this.isCountQuery()) {
            pathOnly = false;
            final StringBuilder sb = new StringBuilder();
            // includeExtras matters only for the tables named here. Extras and the fixed includes
            // below are joined with commas, so Products with extras gives
            // "custom_fields,primary_image,videos".
            if (this.includeExtras) {
                if (StringUtils.equalsIgnoreCase(this.tableName, "Customers") || StringUtils.equalsIgnoreCase(this.tableName, "CustomerAddresses")) {
                    sb.append("formfields");
                }
                else if (StringUtils.equalsIgnoreCase(this.tableName, "Products")) {
                    sb.append("custom_fields");
                }
            }
            if (StringUtils.equalsIgnoreCase(this.tableName, "Customers")) {
                sb.append((sb.length() == 0) ? "" : ",").append("storecredit");
            }
            else if (StringUtils.equalsIgnoreCase(this.tableName, "Products")) {
                sb.append((sb.length() == 0) ? "" : ",").append("primary_image,videos");
            }
            else if (StringUtils.equalsIgnoreCase(this.tableName, "Pricelistrecords")) {
                // No comma check is needed here, because nothing earlier in this branch appends to
                // sb for Pricelistrecords.
                sb.append("sku");
            }
            if (sb.length() > 0) {
                this.queryParams.put("include", new QueryParameter("include", sb.toString(), FilterOperator.EQUAL, null, "/json/data"));
            }
            top = true;
            // This replaces any include value already stored; nothing earlier adds one for this
            // table, so the net effect is the bulk_pricing_rules include.
            if (StringUtils.equalsIgnoreCase(this.tableName, "ProductBulkPricingRules")) {
                this.queryParams.put("include", new QueryParameter("include", "bulk_pricing_rules", FilterOperator.EQUAL, null, null));
            }
            // collectFields is still true only if no select column passed through addSelectColumn
            // switched it off. The substring drops the trailing comma of fieldNames, so "id,name,"
            // becomes "id,name".
            if (this.collectFields) {
                this.queryParams.put("include_fields", new QueryParameter("include_fields", this.fieldNames.toString().substring(0, this.fieldNames.length() - 1), FilterOperator.EQUAL, null, ""));
            }
        }
        else if (StringUtils.equalsIgnoreCase(this.tableName, "Customers") || StringUtils.equalsIgnoreCase(this.tableName, "CustomerAddresses")) {
            // Applies to non-SELECT statements and COUNT queries on Customers and
            // CustomerAddresses. UPDATE and INSERT use a bare path without sorting; anything else,
            // such as a DELETE or a COUNT, turns top on.
            if (this.statementType == StatementType.UPDATE || this.statementType == StatementType.INSERT) {
                pathOnly = true;
                sort = false;
            }
            else {
                top = true;
            }
        }
        // A DELETE can opt into URL parameters through the table's other:appendURLParams property,
        // which overrides any earlier pathOnly choice.
        if (this.statementType == StatementType.DELETE && StringUtils.toBoolean(this.tableDefinition.getProperty("other:appendURLParams"), false)) {
            top = true;
            pathOnly = false;
        }
        // fullMatch survives only if every registered alias appears in queryParams under either
        // its internal name or its filter name. For example, with an alias id→id:in and only "id"
        // present it stays true, but any alias found under neither key clears it.
        final Enumeration<String> keys = this.aliases.keys();
        while (keys.hasMoreElements()) {
            final String key = keys.nextElement();
            if (!this.queryParams.containsKey(key) && !this.queryParams.containsKey(this.aliases.get(key))) {
                this.fullMatch = false;
                break;
            }
        }
        // resolveTables runs while the argument list is evaluated, so version is set before the
        // return below reads it. Passing false when an id:in or id:not_in filter exists drops
        // every template that addresses a single record by {id}, leaving the collection paths.
        String tableWithFilters = this.buildPath(this.queryParams, this.resolveTables(!this.queryParams.containsKey("id:in") && !this.queryParams.containsKey("id:not_in")), true, pathOnly, true, top, sort, false);
        // A COUNT query may append a table-specific suffix from other:countEndpoint to the built
        // path.
        if (this.isCountQuery() && !StringUtils.isNullOrEmpty(this.tableDefinition.getProperty("other:countEndpoint"))) {
            tableWithFilters = tableWithFilters + this.tableDefinition.getProperty("other:countEndpoint");
        }
        return "/v" + this.version + "/" + tableWithFilters;
    }

    /**
     * True when the select column that addSelectColumn checked most recently was a COUNT
     * aggregate; see isCountFunction.
     */
    public boolean isCountQuery() {
        return this.countQuery;
    }

    /**
     * Maps the lower-cased table name to one or more path templates, typically the collection
     * first and the single record second, and sets version to 2 or 3 as a side effect. Some tables
     * vary their templates by statement type. An unknown name throws error 393220.
     */
    protected String[] resolveTables(final boolean table) throws ApiLookupException {
        String[] tables = null;
        final String name = this.tableName.toLowerCase();
        if (name.equals("orders")) {
            this.setVersion(2);
            // An Orders INSERT gets only the collection path; every other statement also gets the
            // orders/{id} template.
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "orders" };
            }
            else {
                tables = new String[] { "orders", "orders/{id}" };
            }
        }
        else if (name.equals("products")) {
            this.setVersion(3);
            tables = new String[] { "catalog/products", "catalog/products/{id}" };
        }
        else if (name.equals("productcustomfields")) {
            this.setVersion(3);
            tables = new String[] { "catalog/products/{product_id}/custom-fields", "catalog/products/{product_id}/custom-fields/{id}" };
        }
        else if (name.equals("customers")) {
            this.setVersion(3);
            tables = new String[] { "customers" };
        }
        else if (name.equals("customeraddresses")) {
            this.setVersion(3);
            tables = new String[] { "customers/addresses" };
        }
        else if (name.equals("customergroups")) {
            this.setVersion(2);
            tables = new String[] { "customer_groups", "customer_groups/{id}" };
        }
        else if (name.equals("currencies")) {
            this.setVersion(2);
            tables = new String[] { "currencies", "currencies/{id}" };
        }
        else if (name.equals("orderitems")) {
            this.setVersion(2);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "orders/{order_id}" };
            }
            else {
                tables = new String[] { "orders/{order_id}/products", "orders/{order_id}/products/{id}" };
            }
        }
        else if (name.equals("ordershipments")) {
            this.setVersion(2);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "orders/{order_id}/shipments" };
            }
            else if (this.statementType == StatementType.DELETE || this.statementType == StatementType.UPDATE) {
                tables = new String[] { "orders/{order_id}/shipments/{id}" };
            }
            else {
                tables = new String[] { "orders/{order_id}/shipments", "orders/{order_id}/shipments/{id}" };
            }
        }
        else if (name.equals("shippingconsignments") || name.equals("pickupconsignments") || name.equals("emailconsignments") || name.equals("downloadconsignments") ) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/consignments" };
        }
        else if (name.equals("shippingconsignmentquotes")) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/consignments/shipping/{shipping_consignment_id}/shipping_quotes" };
        }
        else if (name.equals("shipmentitems")) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/shipments", "orders/{order_id}/shipments/{id}" };
        }
        else if (name.equals("orderstatuses")) {
            this.setVersion(2);
            tables = new String[] { "order_statuses", "order_statuses/{id}" };
        }
        else if (name.equals("categorytrees")) {
            this.setVersion(3);
            tables = new String[] { "catalog/trees" };
        }
        else if (name.equals("categories")) {
            this.setVersion(3);
            tables = new String[] { "catalog/trees/categories" };
        }
        else if (name.equals("productreviews")) {
            this.setVersion(3);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "catalog/products/{productid}/reviews" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "catalog/products/{productid}/reviews", "catalog/products/{productid}/reviews/{id}" };
            }
            else {
                tables = new String[] { "catalog/products/{productid}/reviews/{id}" };
            }
        }
        else if (name.equals("productimages")) {
            this.setVersion(3);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "catalog/products/{product_id}/images" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "catalog/products/{product_id}/images", "catalog/products/{product_id}/images/{id}" };
            }
            else {
                tables = new String[] { "catalog/products/{product_id}/images/{id}" };
            }
        }
        else if (name.equals("productvariants")) {
            this.setVersion(3);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "catalog/products/{product_id}/variants" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "catalog/products/{product_id}/variants", "catalog/products/{product_id}/variants/{id}" };
            }
            else {
                tables = new String[] { "catalog/products/{product_id}/variants/{id}" };
            }
        }
        else if (name.equals("productmetafields")) {
            this.setVersion(3);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "catalog/products/{product_id}/metafields" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "catalog/products/{product_id}/metafields", "catalog/products/{product_id}/metafields/{id}" };
            }
            else {
                tables = new String[] { "catalog/products/{product_id}/metafields/{id}" };
            }
        }
        else if (name.equals("productvariantvalues")) {
            // Variant values reuse the variant endpoints rather than having their own path.
            this.setVersion(3);
            tables = new String[] { "catalog/products/{product_id}/variants", "catalog/products/{product_id}/variants/{id}" };
        }
        else if (name.equals("productoptions")) {
            this.setVersion(3);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "catalog/products/{product_id}/options" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "catalog/products/{product_id}/options", "catalog/products/{product_id}/options/{id}" };
            }
            else {
                tables = new String[] { "catalog/products/{product_id}/options/{id}" };
            }
        }
        else if (name.equals("productoptionvalues")) {
            this.setVersion(3);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "catalog/products/{productid}/options/{optionid}/values" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "catalog/products/{productid}/options/{optionid}/values", "catalog/products/{productid}/options/{optionid}/values/{id}" };
            }
            else {
                tables = new String[] { "catalog/products/{productid}/options/{optionid}/values/{id}" };
            }
        }
        else if (name.equals("productrules")) {
            this.setVersion(3);
            tables = new String[] { "catalog/products/{product_id}/complex-rules", "catalog/products/{product_id}/complex-rules/{id}" };
        }
        else if (name.equals("productbulkpricingrules")) {
            this.setVersion(3);
            tables = new String[] { "catalog/products", "catalog/products/{id}" };
        }
        else if (name.equals("productvideos")) {
            this.setVersion(3);
            tables = new String[] { "catalog/products/{product_id}/videos", "catalog/products/{product_id}/videos/{id}" };
        }
        else if (name.equals("orderitemoptionvalues")) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/products", "orders/{order_id}/products/{orderitemid}" };
        }
        else if (name.equals("ordercoupons")) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/coupons" };
        }
        else if (name.equals("ordermessages")) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/messages" };
        }
        else if (name.equals("ordershippingaddresses")) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/shipping_addresses", "orders/{order_id}/shipping_addresses/{id}" };
        }
        else if (name.equals("channels")) {
            this.setVersion(3);
            tables = new String[] { "channels", "channels/{id}" };
        }
        else if (name.equals("channellistings")) {
            this.setVersion(3);
            // A ChannelListings UPDATE goes only to the listings collection, with no per-listing
            // path.
            if (this.statementType == StatementType.UPDATE) {
                tables = new String[] { "channels/{channel_id}/listings" };
            }
            else {
                tables = new String[] { "channels/{channel_id}/listings", "channels/{channel_id}/listings/{listing_id}" };
            }
        }
        else if (name.equals("ordertaxes")) {
            this.setVersion(2);
            tables = new String[] { "orders/{order_id}/taxes" };
        }
        else if (name.equals("blogposts")) {
            this.setVersion(2);
            tables = new String[] { "blog/posts", "blog/posts/{id}" };
        }
        else if (name.equals("blogtags")) {
            this.setVersion(2);
            tables = new String[] { "blog/tags" };
        }
        else if (name.equals("brands")) {
            this.setVersion(3);
            // Brands UPDATE and DELETE address one brand by {id}; every other statement uses the
            // collection.
            if (this.statementType == StatementType.UPDATE || this.statementType == StatementType.DELETE) {
                tables = new String[] { "catalog/brands/{id}" };
            }
            else {
                tables = new String[] { "catalog/brands" };
            }
        }
        else if (name.equals("coupons")) {
            this.setVersion(2);
            tables = new String[] { "coupons", "coupons/{id}" };
        }
        else if (name.equals("giftcertificates")) {
            this.setVersion(2);
            tables = new String[] { "gift_certificates", "gift_certificates/{id}" };
        }
        else if (name.equals("pages")) {
            this.setVersion(3);
            tables = new String[] { "content/pages", "content/pages/{id}" };
        }
        else if (name.equals("paymentmethods")) {
            this.setVersion(3);
            tables = new String[] { "payments/methods" };
        }
        else if (name.equals("redirects")) {
            this.setVersion(3);
            tables = new String[] { "storefront/redirects" };
        }
        else if (name.equals("shippingzones")) {
            this.setVersion(2);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "shipping/zones" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "shipping/zones", "shipping/zones/{id}" };
            }
            else {
                tables = new String[] { "shipping/zones/{id}" };
            }
        }
        else if (name.equals("shippingzonelocations")) {
            this.setVersion(2);
            tables = new String[] { "shipping/zones", "shipping/zones/{id}" };
        }
        else if (name.equals("shippingmethods")) {
            this.setVersion(2);
            if (this.statementType == StatementType.INSERT) {
                tables = new String[] { "shipping/zones/{zoneid}/methods" };
            }
            else if (this.statementType == StatementType.SELECT) {
                tables = new String[] { "shipping/zones/{zoneid}/methods", "shipping/zones/{zoneid}/methods/{id}" };
            }
            else {
                tables = new String[] { "shipping/zones/{zoneid}/methods/{id}" };
            }
        }
        else if (name.equals("stores")) {
            this.setVersion(2);
            tables = new String[] { "store" };
        }
        else if (name.equals("taxclasses")) {
            this.setVersion(2);
            tables = new String[] { "tax_classes", "tax_classes/{id}" };
        }
        else if (name.equals("pricelists")) {
            this.setVersion(3);
            tables = new String[] { "pricelists", "pricelists/{id}" };
        }
        else if (name.equals("pricelistrecords")) {
            this.setVersion(3);
            // A single price list record is addressed by both variant id and currency instead of
            // by {id}.
            tables = new String[] { "pricelists/{price_list_id}/records", "pricelists/{price_list_id}/records/{variant_id}/{currency}" };
        }
        else if (name.equals("pricelistassignments")) {
            this.setVersion(3);
            tables = new String[] { "pricelists/assignments"};
        }
        else if (name.equals("transactions")) {
            this.setVersion(3);
            tables = new String[] { "orders/{order_id}/transactions" };
        }
        else if (name.equals("orderrefunds") || name.equals("orderrefundspayments") || name.equals("orderrefundsitems")) {
            this.setVersion(3);
            tables = new String[] { "orders/payment_actions/refunds", "orders/payment_actions/refunds/{id}", "orders/{order_id}/payment_actions/refunds" };
        }
        // With table false, every template containing "{id}" is removed. Templates with other
        // placeholders such as "{order_id}" or "{productid}" stay, because they do not contain
        // that exact text; Products then yields just "catalog/products". The result can be empty,
        // e.g. for a Brands UPDATE.
        if (tables != null) {
            if (table) {
                return tables;
            }
            final ArrayList<String> res = new ArrayList<String>();
            for (int i = 0; i < tables.length; ++i) {
                if (!StringUtils.contains(tables[i], "{id}", true)) {
                    res.add(tables[i]);
                }
            }
            return StringUtils.toArray(res);
        }
        else {
            throw ErrorFactory.create(393220, ErrorCategory.DATA_SOURCE, StringUtils.format("Invalid table name '{0}'", this.tableName));
        }
    }

    /**
     * Decides per column which filter operators can be sent to the API. Columns flagged
     * other:inequalitysupport accept EQUAL, the four range comparisons, IN and NOT_IN.
     * ProductOptionValues otherwise accepts only EQUAL. All other columns accept EQUAL, IN and
     * LIKE, plus NOT_EQUAL only when other:supportsNotEqual is set.
     */
    private boolean isOperatorSupported(final FilterOperator op, final ColumnDefinition col) throws ApiLookupException {
        boolean support = false;
        if (StringUtils.toBoolean(col.getProperty("other:inequalitysupport"), false)) {
            support = (op == FilterOperator.EQUAL || op == FilterOperator.BIGGER || op == FilterOperator.BIGGER_EQUAL || op == FilterOperator.SMALLER_EQUAL || op == FilterOperator.SMALLER || op == FilterOperator.IN || op == FilterOperator.NOT_IN);
        }
        else {
            if (StringUtils.equalsIgnoreCase(this.tableName, "ProductOptionValues")) {
                support = (op == FilterOperator.EQUAL);
            }
            else {
                support = (op == FilterOperator.EQUAL || op == FilterOperator.IN || op == FilterOperator.LIKE || (op == FilterOperator.NOT_EQUAL && StringUtils.toBoolean(col.getProperty("other:supportsNotEqual"), false)));
            }
        }
        return support;
    }

    /**
     * An OR at the top of the expression is refused outright with false, without consulting the
     * base translator; any other expression is handed to the base.
     */
    @Override
    public boolean translateFilter(final FilterExpression mainExpr, final ArrayList<QueryParameter> parameters, final boolean visitOnly) throws ApiLookupException {
        return (!(mainExpr instanceof CompositeFilter) || ((CompositeFilter)mainExpr).getOperator() != LogicalOperator.Or) && super.translateFilter(mainExpr, parameters, visitOnly);
    }

    /**
     * Watches each select column for two later uses: a COUNT aggregate marks the query as a count
     * and records its alias, and Categories columns may build the include_fields list. A
     * non-Categories or computed column switches collectFields off. The method returns true
     * whether or not the base translator accepted the node.
     */
    @Override
    public boolean addSelectColumn(final FilterNode node) throws ApiLookupException {
        if (super.addSelectColumn(node)) {
            // isCountFunction writes countQuery as a side effect, so a later non-COUNT column sets
            // it back to false.
            if (this.isCountFunction(node)) {
                this.countColumn = node.getAlias();
                return true;
            }
            if (StringUtils.equalsIgnoreCase(this.tableName, "Categories") && node instanceof ColumnExpression && !(node instanceof ComputedColumn)) {
                // Selecting Id and then Name, both flagged other:includefields with internal names
                // "id" and "name", leaves fieldNames as "id,name,". A name already found as a
                // substring of the list is not appended again.
                if (this.collectFields && StringUtils.toBoolean(this.columns.getColumn(node.getName()).getProperty("other:includefields"), false)) {
                    final String internalName = this.columns.getColumn(node.getName()).getProperty("other:internalname");
                    if (!StringUtils.contains(this.fieldNames.toString(), internalName, true)) {
                        this.fieldNames.append(internalName);
                        this.fieldNames.append(",");
                    }
                }
                else if (this.fieldNames.length() > 0 || this.collectFields) {
                    // The first Categories column without the flag empties the list and stops
                    // collection; later flagged columns are then skipped because collectFields is
                    // false.
                    this.fieldNames.setLength(0);
                    this.collectFields = false;
                }
            }
            else {
                this.collectFields = false;
            }
            return true;
        }
        return true;
    }

    /**
     * Translates one column, operator and value comparison into queryParams entries, chosen by the
     * column's SQL type and the API version. It returns false at once for a HAVING test, a column
     * that is not filterable, or an unsupported operator. translated becomes false later when a
     * supported operator has no matching filter name. filterName is a comma-separated list of API
     * parameter names.
     */
    @Override
    public boolean translateComparison(final FilterOperator operator, final ColumnFilter arg, final ColumnFilter value, final boolean isHaving) throws ApiLookupException {
        if (isHaving || !this.isFilterable(arg) || !this.isOperatorSupported(operator, arg.column) || !OperatorSupport.isSupported(arg.column.getProperty("other:supportedoperators"), operator)) {
            return false;
        }
        boolean translated = true;
        final ColumnDefinition current = arg.column;
        final String columnName = current.getName();
        // getFilterName also runs resolveTables, which sets version; the version checks below
        // depend on that call happening first.
        final String filterName = this.getFilterName(current);
        // Strips square brackets from each value, for IN lists and single values alike, so "[5]"
        // becomes "5".
        if (StringUtils.toBoolean(current.getProperty("other:removeBrackets"), false)) {
            if (value.values != null) {
                for (int i = 0; i < value.values.size(); ++i) {
                    value.values.set(i, StringUtils.stripChars(value.values.get(i), "[]"));
                }
            }
            else {
                value.text = StringUtils.stripChars(value.text, "[]");
            }
        }
        final int type = current.getSqlType();
        final String internalName = current.getProperty("internalname");
        // supportsIn is a field rather than a local, so it holds the value from the comparison
        // translated last.
        this.supportsIn = StringUtils.toBoolean(current.getProperty("other:supportsIn"), false);
        final String[] aliases = StringUtils.split(filterName, ",");
        // The DateHelper value is normalized first. shift moves it in place, so any format call
        // after a shift sees the moved value.
        if (type == Types.TIMESTAMP) {
            final DateHelper helper = DateHelper.parse(value.text).normalize();
            final String[] dates = StringUtils.split(filterName, ",");
            // Version 2 sorts the filter names by their text: a name containing "min" takes lower
            // bounds, one containing "max" takes upper bounds, and any other takes exact matches.
            // With several names of one kind, the last one wins; "a,a_min,a_max" fills all three.
            if (this.version == 2) {
                String min = null;
                String max = null;
                String equal = null;
                for (final String date : dates) {
                    if (StringUtils.contains(date, "min", true)) {
                        min = date;
                    }
                    else if (StringUtils.contains(date, "max", true)) {
                        max = date;
                    }
                    else {
                        equal = date;
                    }
                }
                // A strict > becomes an inclusive lower bound by shifting one step forward first.
                // If no min name exists, the comparison is not translated.
                if (operator.equals(FilterOperator.BIGGER) || operator.equals(FilterOperator.BIGGER_EQUAL)) {
                    if (operator.equals(FilterOperator.BIGGER)) {
                        helper.shift(1);
                    }
                    if (!StringUtils.isNullOrEmpty(min)) {
                        this.queryParams.put(min, new QueryParameter(min, helper.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
                    }
                    else {
                        translated = false;
                    }
                }
                else if (operator.equals(FilterOperator.SMALLER) || operator.equals(FilterOperator.SMALLER_EQUAL)) {
                    // Likewise, a strict < shifts one step back before the value is used as the
                    // max bound.
                    if (operator.equals(FilterOperator.SMALLER)) {
                        helper.shift(-1);
                    }
                    if (!StringUtils.isNullOrEmpty(max)) {
                        this.queryParams.put(max, new QueryParameter(max, helper.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
                    }
                    else {
                        translated = false;
                    }
                }
                else if (operator.equals(FilterOperator.EQUAL)) {
                    // An exact date uses the plain name when one exists; otherwise it is sent as a
                    // range whose min and max are the same instant.
                    if (!StringUtils.isNullOrEmpty(equal)) {
                        this.queryParams.put(equal, new QueryParameter(equal, helper.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
                    }
                    else if (!StringUtils.isNullOrEmpty(max) && !StringUtils.isNullOrEmpty(min)) {
                        this.queryParams.put(min, new QueryParameter(min, helper.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
                        this.queryParams.put(max, new QueryParameter(max, helper.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
                    }
                    else {
                        translated = false;
                    }
                }
                else {
                    translated = false;
                }
            }
            else if (operator.equals(FilterOperator.EQUAL)) {
                // A version 3 EQUAL goes to addDateFilter only when internalname is one of the
                // filter names; otherwise nothing is added for it.
                if (StringUtils.arrayContains(aliases, internalName, true)) {
                    this.addDateFilter(operator, internalName, helper, arg);
                }
            }
            else {
                // Other version 3 operators always go to addDateFilter, which appends ":min" or
                // ":max" to internalname.
                this.addDateFilter(operator, internalName, helper, arg);
            }
        }
        else if (type == Types.INTEGER || type == Types.DOUBLE || type == Types.DECIMAL || type == Types.BIGINT) {
            // Version 3 numeric filters use suffixed keys: price >= 10 becomes "price:min"=10 and
            // price > 10 becomes "price:greater"=10. The literal passes through cleanValue.
            if (this.version == 3) {
                if (operator.equals(FilterOperator.EQUAL)) {
                    // When internalname is not among the filter names, the value is sent through
                    // each alias containing ":in" instead. All of these are stored under
                    // columnName, so with several such aliases the last one overwrites the rest.
                    if (StringUtils.inArray(aliases, current.getProperty("internalname"))) {
                        this.queryParams.put(internalName, new QueryParameter(internalName, StringUtils.cleanValue(value.getLiteral()), FilterOperator.EQUAL, arg.column, ""));
                    }
                    else {
                        for (final String alias : aliases) {
                            if (StringUtils.contains(alias, ":in", true)) {
                                this.queryParams.put(columnName, new QueryParameter(alias, StringUtils.cleanValue(value.getLiteral()), FilterOperator.EQUAL, arg.column, ""));
                            }
                        }
                    }
                }
                else if (operator.equals(FilterOperator.BIGGER)) {
                    this.queryParams.put(internalName + ":greater", new QueryParameter(internalName + ":greater", StringUtils.cleanValue(value.getLiteral()), FilterOperator.EQUAL, arg.column, ""));
                }
                else if (operator.equals(FilterOperator.BIGGER_EQUAL)) {
                    this.queryParams.put(internalName + ":min", new QueryParameter(internalName + ":min", StringUtils.cleanValue(value.getLiteral()), FilterOperator.EQUAL, arg.column, ""));
                }
                else if (operator.equals(FilterOperator.SMALLER)) {
                    this.queryParams.put(internalName + ":less", new QueryParameter(internalName + ":less", StringUtils.cleanValue(value.getLiteral()), FilterOperator.EQUAL, arg.column, ""));
                }
                else if (operator.equals(FilterOperator.SMALLER_EQUAL)) {
                    this.queryParams.put(internalName + ":max", new QueryParameter(internalName + ":max", StringUtils.cleanValue(value.getLiteral()), FilterOperator.EQUAL, arg.column, ""));
                }
                else if (operator.equals(FilterOperator.IN) || operator.equals(FilterOperator.NOT_IN)) {
                    // IN and NOT IN join their values with commas, so (1,2,3) gives "1,2,3". The
                    // key is the lower-cased internalname, a colon, and the lower-cased operator
                    // keyword with spaces turned into underscores; a keyword "not in" on an id
                    // column would therefore give "id:not_in".
                    final StringBuilder sb = new StringBuilder();
                    for (final String p : value.values) {
                        sb.append(p).append(",");
                    }
                    String v = sb.toString();
                    if (v.length() > 0) {
                        v = v.substring(0, v.length() - 1);
                    }
                    this.queryParams.put(arg.column.getProperty("internalname").toLowerCase() + ":" + StringUtils.replace(StringUtils.toLower(OperatorKeyword.toKeyword(operator)), " ", "_"), new QueryParameter(arg.column.getProperty("internalname").toLowerCase() + ":" + StringUtils.replace(StringUtils.toLower(OperatorKeyword.toKeyword(operator)), " ", "_"), v, operator, arg.column, ""));
                }
                else {
                    this.queryParams.put(arg.column.getProperty("internalname").toLowerCase(), new QueryParameter(arg.text, value.text, operator, arg.column, ""));
                }
            }
            else {
                // Version 2 has no suffixed keys, so strict bounds become inclusive ones on whole
                // numbers. id > 5 is sent as 6 under the first filter name; id < 5 is sent as 4
                // under the second name, or under the whole filter name when there is only one.
                int number = StringUtils.toInt(value.text, 0);
                final String[] filters = StringUtils.split(filterName, ",");
                if (!operator.equals(FilterOperator.BIGGER) && !operator.equals(FilterOperator.BIGGER_EQUAL)) {
                    if (!operator.equals(FilterOperator.SMALLER) && !operator.equals(FilterOperator.SMALLER_EQUAL)) {
                        this.queryParams.put(arg.column.getProperty("internalname").toLowerCase(), new QueryParameter(arg.text, value.text, operator, arg.column, ""));
                    }
                    else {
                        String filter = filterName;
                        if (filters.length > 1) {
                            filter = filters[1];
                        }
                        if (operator.equals(FilterOperator.SMALLER)) {
                            --number;
                        }
                        this.queryParams.put(filter, new QueryParameter(filter, StringUtils.fromInt(number), FilterOperator.EQUAL, arg.column, ""));
                    }
                }
                else {
                    final String filter = filters[0];
                    if (operator.equals(FilterOperator.BIGGER)) {
                        ++number;
                    }
                    this.queryParams.put(filter, new QueryParameter(filter, StringUtils.fromInt(number), FilterOperator.EQUAL, arg.column, ""));
                }
            }
            // Only an EQUAL on a numeric key column marks a full match; buildRequestUrl may clear
            // it again.
            if (arg.getColumn().isKey() && operator.equals(FilterOperator.EQUAL)) {
                this.fullMatch = true;
            }
        }
        else if (type == Types.VARCHAR) {
            // A VARCHAR EQUAL sends the cleaned text under each filter name equal to internalname,
            // ignoring case. Otherwise it goes through the aliases containing ":in", keyed by
            // columnName as in the numeric case.
            if (operator.equals(FilterOperator.EQUAL)) {
                if (StringUtils.inArray(aliases, current.getProperty("internalname"))) {
                    for (final String key : aliases) {
                        if (StringUtils.equalsIgnoreCase(key, current.getProperty("internalname"))) {
                            this.queryParams.put(key, new QueryParameter(key, StringUtils.cleanValue(value.text), FilterOperator.EQUAL, arg.column, ""));
                        }
                    }
                }
                else {
                    for (final String alias : aliases) {
                        if (StringUtils.contains(alias, ":in", true)) {
                            this.queryParams.put(columnName, new QueryParameter(alias, StringUtils.cleanValue(value.text), FilterOperator.EQUAL, arg.column, ""));
                        }
                    }
                }
            }
            else if (operator.equals(FilterOperator.LIKE)) {
                // Only a contains-pattern can be sent: it must start and end with %, hold no other
                // %, and contain no _ anywhere. '%shirt%' puts "shirt" under every alias
                // containing "like" and under internalname + ":like"; 'shirt%' or '%a_b%' leave
                // translated false.
                final String like = value.text;
                if (StringUtils.startsWith(like, "%", true) && StringUtils.endsWith(like, "%", true) && !StringUtils.contains(like.substring(1, like.length() - 1), "%", true) && !StringUtils.contains(like, "_", true)) {
                    final String newLike = StringUtils.replace(StringUtils.cleanValue(like), "%", "");
                    for (final String filter : aliases) {
                        if (StringUtils.contains(filter, "like", true)) {
                            this.queryParams.put(filter, new QueryParameter(filter, StringUtils.cleanValue(newLike), FilterOperator.EQUAL, arg.column, ""));
                        }
                    }
                    if(!StringUtils.inArray(aliases, internalName + ":like")) {
                        this.queryParams.put(internalName + ":like", new QueryParameter(internalName + ":like", StringUtils.cleanValue(newLike), FilterOperator.LIKE, arg.column, ""));
                    }
                }
                else {
                    translated = false;
                }
            }
            else if (operator.equals(FilterOperator.IN) && (StringUtils.arrayContains(aliases, internalName + ":in", false) || this.supportsIn)) {
                // IN is sent when the column has an internalname + ":in" alias or other:supportsIn
                // is set. With supportsIn, each ":in" alias is stored under columnName; otherwise
                // one lower-cased internalname + ":in" key is used. In both cases the values are
                // joined with commas.
                final StringBuilder sb = new StringBuilder("");
                for (final String p : value.values) {
                    sb.append(p).append(",");
                }
                String v = sb.toString();
                if (v.length() > 0) {
                    v = v.substring(0, v.length() - 1);
                }
                if (this.supportsIn) {
                    for (final String alias : aliases) {
                        if (StringUtils.contains(alias, ":in", true)) {
                            this.queryParams.put(columnName, new QueryParameter(alias, v, operator, arg.column, ""));
                        }
                    }
                }
                else {
                    this.queryParams.put(arg.column.getProperty("internalname").toLowerCase() + ":in", new QueryParameter(arg.column.getProperty("internalname").toLowerCase() + ":in", v, operator, arg.column, ""));
                }
            }
            else if (operator.equals(FilterOperator.NOT_IN) && StringUtils.arrayContains(aliases, internalName + ":not_in", false)) {
                // NOT IN needs an internalname + ":not_in" alias and is sent as a comma list under
                // the lower-cased key.
                final StringBuilder sb = new StringBuilder("");
                for (final String p : value.values) {
                    sb.append(p).append(",");
                }
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                }
                this.queryParams.put(StringUtils.toLower(arg.column.getProperty("internalname")) + ":not_in", new QueryParameter(StringUtils.toLower(arg.column.getProperty("internalname")) + ":not_in", sb.toString(), operator, arg.column, ""));
            }
            else {
                // Remaining operators go to every alias whose text contains the operator keyword.
                // For Coupons, the exclude_type alias takes the value whatever the operator is. If
                // no alias matches, nothing is added and translated stays true.
                for(final String alias : aliases) {
                    if (StringUtils.contains(alias, OperatorKeyword.toKeyword(operator), true)) {
                        this.queryParams.put(alias, new QueryParameter(alias, StringUtils.cleanValue(value.text), FilterOperator.EQUAL, arg.column, ""));
                    }
                    else if(StringUtils.equalsIgnoreCase(this.tableName, "Coupons") && StringUtils.equalsIgnoreCase(alias, "exclude_type")) {
                        this.queryParams.put(alias, new QueryParameter(alias, StringUtils.cleanValue(value.text), FilterOperator.EQUAL, arg.column, ""));
                    }
                }
            }
        }
        else {
            // Other SQL types pass the value through unchanged under the lower-cased internalname,
            // except booleans, which go through convertBooleanValue first.
            String v = value.text;
            if (type == Types.BOOLEAN) {
                v = this.convertBooleanValue(v, arg);
            }
            this.queryParams.put(arg.column.getProperty("internalname").toLowerCase(), new QueryParameter(arg.text, v, operator, arg.column, ""));
        }
        return translated;
    }

    /**
     * Sets where a parameter goes after the base preparation. A value containing "#TEMP" keeps
     * what the base set. Composite columns are split into indexed entries, URL-parameter columns
     * get their internal name and an empty path, and every other column gets a JSON path built
     * from internalname.
     */
    @Override
    public void prepareParameter(final QueryParameter newParam) throws ApiLookupException {
        super.prepareParameter(newParam);
        if (!StringUtils.isNullOrEmpty(newParam.getValue()) && StringUtils.contains(newParam.getValue(), "#TEMP", true)) {
            return;
        }
        // A composite value is split on commas. With value "a,b,c", internal name "tags" and
        // parameter name "Tags", "a" stays at /json/tags[0], "tags1"="b" is added at /json/tags[1]
        // and "tags2"="c" at /json/tags[2]. A value without commas just gets the [0] path.
        if (StringUtils.toBoolean(newParam.getColumn().getProperty("isComposite"), false)) {
            final String[] parts = StringUtils.split(newParam.getValue(), ",");
            for (int i = parts.length - 1; i > 0; --i) {
                final QueryParameter qp = new QueryParameter();
                qp.setName(newParam.getName());
                qp.setColumn(newParam.getColumn());
                qp.setValue(parts[i]);
                qp.setPath("/json/" + newParam.getColumn().getProperty("internalname") + "[" + i + "]");
                this.queryParams.put(qp.getName().toLowerCase() + i, qp);
            }
            newParam.setPath("/json/" + newParam.getColumn().getProperty("internalname") + "[" + 0 + "]");
            newParam.setValue(parts[0]);
        }
        else if (newParam.getColumn().isUrlParameter()) {
            // An INSERT may not supply id as a URL parameter; doing so raises error 393220.
            if (this.statementType == StatementType.INSERT && StringUtils.equalsIgnoreCase(newParam.getName(), "id")) {
                throw ErrorFactory.create(393220, ErrorCategory.SQL, "Column 'Id' is read only");
            }
            newParam.setName(newParam.getColumn().getProperty("internalname"));
            newParam.setPath("");
        }
        else if (StringUtils.equalsIgnoreCase(this.tableName, "orderitems")) {
            // OrderItems fields are placed inside the first element of a products array.
            newParam.setPath("/json/products[0]/" + newParam.getColumn().getProperty("internalname"));
        }
        else if (!StringUtils.isNullOrEmpty(this.tableDefinition.getProperty("other:EmptyRowFilter"))) {
            // Tables with other:EmptyRowFilter use only the last "/" segment of internalname, so
            // "address/city" becomes /json/city.
            final String[] temps = StringUtils.split(newParam.getColumn().getProperty("internalname"), "/");
            newParam.setPath("/json/" + temps[temps.length - 1]);
        }
        else {
            newParam.setPath("/json/" + newParam.getColumn().getProperty("internalname"));
        }
    }

    /**
     * Writes version 3 date filters under key, key:min or key:max, all formatted the same way.
     * Customers widens equality to a range from the date to one step later, moves <= one step
     * forward and keeps < as is. OrderRefunds sends equality as a min and max of the same instant.
     * Other tables shift only for strict > (forward) and < (back).
     */
    private void addDateFilter(final FilterOperator operator, final String key, final DateHelper date, final ColumnFilter arg) {
        if (operator.equals(FilterOperator.EQUAL)) {
            if (StringUtils.equalsIgnoreCase(this.tableName, "Customers")) {
                this.queryParams.put(key + ":min", new QueryParameter(key + ":min", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
                date.shift(1);
                this.queryParams.put(key + ":max", new QueryParameter(key + ":max", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
            }
            else if (StringUtils.equalsIgnoreCase(this.tableName, "OrderRefunds")) {
                this.queryParams.put(key + ":min", new QueryParameter(key + ":min", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
                this.queryParams.put(key + ":max", new QueryParameter(key + ":max", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
            }
            else {
                this.queryParams.put(key, new QueryParameter(key, date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
            }
        }
        else if (operator.equals(FilterOperator.BIGGER_EQUAL)) {
            this.queryParams.put(key + ":min", new QueryParameter(key + ":min", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
        }
        else if (operator.equals(FilterOperator.SMALLER_EQUAL)) {
            if (StringUtils.equalsIgnoreCase(this.tableName, "Customers")) {
                date.shift(1);
                this.queryParams.put(key + ":max", new QueryParameter(key + ":max", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
            }
            else {
                this.queryParams.put(key + ":max", new QueryParameter(key + ":max", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
            }
        }
        else if (operator.equals(FilterOperator.BIGGER)) {
            date.shift(1);
            this.queryParams.put(key + ":min", new QueryParameter(key + ":min", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
        }
        else if (operator.equals(FilterOperator.SMALLER)) {
            if (StringUtils.equalsIgnoreCase(this.tableName, "Customers")) {
                this.queryParams.put(key + ":max", new QueryParameter(key + ":max", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
            }
            else {
                date.shift(-1);
                this.queryParams.put(key + ":max", new QueryParameter(key + ":max", date.format("yyyy-MM-dd'T'HH:mm:ssZ"), FilterOperator.EQUAL, arg.column, ""));
            }
        }
    }

    /**
     * The Products columns is_free_shipping and is_featured take "1" or "0"; every other column
     * takes the lower-cased text of the parsed boolean.
     */
    private String convertBooleanValue(final String currentValue, final ColumnFilter arg) throws ApiLookupException {
        final boolean isChecked = StringUtils.toBoolean(currentValue, false);
        if (StringUtils.equalsIgnoreCase(arg.column.getTableName(), "Products") && (StringUtils.equalsIgnoreCase(arg.text, "is_free_shipping") || StringUtils.equalsIgnoreCase(arg.text, "is_featured"))) {
            return isChecked ? "1" : "0";
        }
        return StringUtils.fromBoolean(isChecked).toLowerCase();
    }

    /**
     * Returns whether the node is a COUNT aggregate and stores that same answer in countQuery.
     */
    private boolean isCountFunction(final FilterNode node) {
        return this.countQuery = ((node instanceof AggregateFunction) && StringUtils.equalsIgnoreCase(node.getName(), "COUNT"));
    }

    /**
     * Key columns are always filterable in UPDATE and DELETE; otherwise the column needs
     * other:filterable set.
     */
    private boolean isFilterable(final ColumnFilter arg) throws ApiLookupException {
        return ((this.statementType == StatementType.UPDATE || this.statementType == StatementType.DELETE) && arg.column.isKey()) || StringUtils.toBoolean(arg.column.getProperty("other:filterable"), false);
    }

    /**
     * Calls resolveTables only for its side effects: it sets version and throws on an unknown
     * table. The name returned is other:filtername when that is non-empty, else internalname.
     */
    private String getFilterName(final ColumnDefinition col) throws ApiLookupException {
        this.resolveTables(true);
        return StringUtils.firstNonEmpty(col.getProperty("other:filtername"), col.getProperty("internalname"));
    }

    /**
     * Only columns flagged other:supportsorderby can be sorted; others return false. Tables with
     * other:sortUsingSortAndDirection get separate sort and direction parameters, and all others
     * get one value such as "name:desc". A later ORDER BY column overwrites the earlier sort.
     */
    @Override
    public boolean addOrderBy(final OrderByItem item) throws ApiLookupException {
        final ColumnDefinition col = this.columns.getColumn(item.getText());
        if (StringUtils.toBoolean(col.getProperty("other:supportsorderby"), false)) {
            final String direction = this.toSortDirection(item.getOrder());
            final String sort = col.getProperty("internalname");
            if (StringUtils.toBoolean(this.tableDefinition.getProperty("other:sortUsingSortAndDirection"), false)) {
                // The Redirects to/type column sorts by its filter name rather than its internal
                // name.
                if (StringUtils.equalsIgnoreCase(this.tableName, "Redirects") && StringUtils.equalsIgnoreCase(sort, "to/type")) {
                    this.queryParams.put("sort", new QueryParameter("sort", col.getProperty("other:filtername"), FilterOperator.EQUAL, null, ""));
                }
                else {
                    this.queryParams.put("sort", new QueryParameter("sort", sort, FilterOperator.EQUAL, null, ""));
                }
                this.queryParams.put("direction", new QueryParameter("direction", direction, FilterOperator.EQUAL, null, ""));
            }
            else {
                this.queryParams.put("sort", new QueryParameter("sort", sort + ":" + direction, FilterOperator.EQUAL, null, ""));
            }
            return true;
        }
        return false;
    }

    /**
     * Anything other than Desc, including null, sorts ascending.
     */
    public String toSortDirection(final SortOrder direction) {
        if (direction == SortOrder.Desc) {
            return "desc";
        }
        return "asc";
    }

    /**
     * resolveTables calls this for every table it knows.
     */
    public void setVersion(final int _version) {
        this.version = _version;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Meaningful only after buildRequestUrl has checked the aliases.
     */
    public boolean isFullMatch() {
        return this.fullMatch;
    }

    public void setIncludeExtras(final boolean includeExtras) {
        this.includeExtras = includeExtras;
    }

    /**
     * Registers an alias that buildRequestUrl consults when deciding fullMatch; Hashtable rejects
     * null for either argument.
     */
    public void addAlias(final String internalname, final String filtername) {
        this.aliases.put(internalname, filtername);
    }

    public String getCountColumn() {
        return this.countColumn;
    }

    /**
     * Empty unless buildRequestUrl has run for paymentmethods with a checkout_id or order_id.
     */
    public String getPrefix() {
        return (this.prefix == null) ? "" : this.prefix.toString();
    }
}
