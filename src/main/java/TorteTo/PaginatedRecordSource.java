/*
 * Reads paged JSON records from a REST source. configure registers query aliases and discovery
 * options. initialize builds the request URL, chooses the page size, thread count and paging style
 * from table attributes, and may queue extra pages. advancePage queues the next page number when a
 * full page arrives. mapRecordFields adds derived columns per table before the base mapping. The
 * "lastToken" entry in stateStore, shared by initialize and advancePage, holds the highest page
 * number queued.
 */
package TorteTo;

public class PaginatedRecordSource extends DataSourceBase {
    private int pageSize;
    private int maxThreads;
    private PageProvider pageProvider;
    private StateStore stateStore;
    private String emptyRowFilter;
    /**
     * Tables whose records carry form_fields_* entries, matched case-insensitively.
     */
    private String[] formFieldTables = new String[] {"Customers", "CustomerAddresses", "OrderShippingAddresses"};
    private boolean usesFormFields;
    private boolean usesProducts;
    private boolean usesVideos;
    private boolean usesCustomers;
    private boolean usesPaymentMethods;
    private boolean customFieldById;
    /**
     * Holds the statement's row limit when one is set.
     */
    private int recordCount;
    private boolean noNextPageLink;
    private boolean supportsPagination;
    private boolean cursorPagination;
    private boolean singleFetch;
    private boolean useCount;
    private String countKey;
    private String countName;
    private String rowIdPrefix;

    @Override
    public void configure(ConfigContext ctx) throws ParseException {
        super.configure(ctx);

        for (ColumnDefinition field : schema) {
            // URL-parameter fields are filterable unless marked otherwise, and each one maps its
            // internal name to its column name.
            if (field.isUrlParameter() && Utils.toBoolean(field.getAttribute("other:filterable"), true)) {
                query.addAlias(field.getAttribute("other:internalname"), field.getName());
            }
        }

        if (Utils.equalsIgnoreCase(properties.getProperty("IncludeCustomFields"), "true"))
            query.setIncludeExtras(true);

        pageProvider = (PageProvider)ctx.lookup("pageprovider");

        // With "ByID", product custom fields become columns named name_id instead of just name.
        customFieldById = Utils.equalsIgnoreCase(properties.getProperty("CustomFieldDiscovery"), "ByID");
    }

    @Override
    public void prepareOptions() throws ParseException {
        // Admin API tables skip the base option preparation and the column mapping entirely.
        boolean isAdminApi = tableInfo != null && Utils.toBoolean(tableInfo.getAttribute("other:isAdminApi"), false);
        if (isAdminApi) {
            context.execute(new AdminApiHandler(), options);
            return;
        }
        super.prepareOptions();
        // These four tables map option columns by internal name, and only when a result exists.
        if ((Utils.equalsIgnoreCase(tableName, "ProductOptionValues") || Utils.equalsIgnoreCase(tableName, "Products") || Utils.equalsIgnoreCase(tableName, "OrderItemOptionValues") || Utils.equalsIgnoreCase(tableName, "Categories")) && result != null) {
            OptionLoader.mapColumns(result, schema, "other:internalname");
        }
    }

    @Override
    public void initialize() throws ParseException {
        // PageSize defaults to 250, and any value of 0 or less or above 250 becomes 250; for
        // example 500 becomes 250.
        pageSize = Utils.toInt(properties.getProperty("PageSize"), 250);
        if (pageSize <= 0 || pageSize > 250)
            pageSize = 250;

        // Must be looked up before the pageToken handling and advancePage, which both use it.
        stateStore = (StateStore) context.lookup("statestore");
        tableInfo = OptionLoader.load(context, tableName, true);
        query.setTableInfo(tableInfo);
        query.build();
        // The URL is the base URL plus the built query path, and later steps append parameters to
        // it.
        url = baseUrl + query.getPath();

        // Detect Bigcommerce tables
        usesProducts = Utils.equalsIgnoreCase(tableName, "products");
        usesVideos = Utils.equalsIgnoreCase(tableName, "ProductVideos");
        usesCustomers = Utils.equalsIgnoreCase(tableName, "Customers");
        usesPaymentMethods = Utils.equalsIgnoreCase(tableName, "PaymentMethods");
        // The form fields check runs independently of the single-table checks above.
        usesFormFields = StringUtils.arrayContains(formFieldTables, tableName, true);
        emptyRowFilter = tableInfo.getAttribute("other:EmptyRowFilter");

        // These table attributes choose between page-number, cursor and next-link paging.
        noNextPageLink = Utils.toBoolean(tableInfo.getAttribute("other:nextPageLinkAbsent"), false);
        supportsPagination = Utils.toBoolean(tableInfo.getAttribute("other:supportsPagination"), true);
        cursorPagination = Utils.toBoolean(tableInfo.getAttribute("other:cursorPagination"), false);
        useCount = query.isCountQuery();
        rowIdPrefix = query.getPrefix();

        // URLs containing "options" force a page size of 50 after the clamp, and options records
        // that final value.
        if (url.contains("options"))
            pageSize = 50;
        options.put("PageSize", pageSize+"");

        PageInfo info = (PageInfo) statement.getPageInfo();
        // The local copy shadows the field. With a limit of 40 the URL asks for limit=40, while
        // this.pageSize stays 250 for advancePage.
        int pageSize = this.pageSize;
        if (info.getLimit() != null) {
            this.recordCount = info.getLimitValue();
            if (this.recordCount <= this.pageSize) {
                pageSize = this.recordCount;
            }
        }

        singleFetch = query.isFullMatch();
        // limit is appended only for paginated, non-single-fetch, non-count requests, using "?" or
        // "&" depending on the URL.
        if (!singleFetch && supportsPagination && !useCount) {
            url += (url.contains("?") ? "&" : "?") + "limit=" + pageSize;
        }

        // Only one thread is used when pagination is unsupported, the query is a full match or
        // paging uses cursors; otherwise MaxThreads is used, defaulting to 5.
        maxThreads = !supportsPagination || singleFetch || cursorPagination ? 1 : Utils.toInt(properties.getProperty("MaxThreads"), 5);

        // Records are read at "/" unless the table gives an xpath; count queries may read from a
        // separate countPath.
        xpath = Utils.isEmpty(tableInfo.getAttribute("other:xpath")) ? "/" : tableInfo.getAttribute("other:xpath");
        if (useCount) {
            xpath = Utils.isEmpty(tableInfo.getAttribute("other:countPath")) ? xpath : tableInfo.getAttribute("other:countPath");
            countKey = query.getCountColumn();
            // The count value is read from "total" unless the table names a count endpoint, in
            // which case "count" is used.
            countName = Utils.isEmpty(tableInfo.getAttribute("other:countEndpoint")) ? "total" : "count";
        }
        if (!Utils.isEmpty(tableInfo.getAttribute("other:subRepeatElement"))) {
            for (String sre : StringUtils.split(tableInfo.getAttribute("other:subRepeatElement"), ";")) parser.addRepeatElement(sre);
        }
        // Next-page links are followed only in single-threaded, multi-page mode when the table
        // provides them.
        if (maxThreads == 1 && !singleFetch && !noNextPageLink) {
            pager.useNextPageLink();
        }
        // Each named table below gets fixed JSON paths for columns that sit in nested arrays or
        // objects.
        if (Utils.equalsIgnoreCase(tableName, "OrderItemOptionValues")) {
            parser.addColumnPath("orderitemid", "/json/id");
            parser.addColumnPath("id" , "/json/product_options/id");
        }
        if (Utils.equalsIgnoreCase(tableName, "ProductVariantValues")) {
            parser.addColumnPath("OptionId", "/json/data/option_values/option_id");
            parser.addColumnPath("DisplayName", "/json/data/option_values/option_display_name");
        }
        if (Utils.equalsIgnoreCase(tableName, "ProductBulkPricingRules")) {
            parser.addColumnPath("Min", "/json/data/bulk_pricing_rules/quantity_min");
            parser.addColumnPath("Max", "/json/data/bulk_pricing_rules/quantity_max");
            parser.addColumnPath("TypeValue", "/json/data/bulk_pricing_rules/amount");
        }
        if (Utils.equalsIgnoreCase(tableName, "ShippingZoneLocations")) {
            parser.addColumnPath("CountryIso2", "/json/locations/country_iso2");
            parser.addColumnPath("StateIso2", "/json/locations/state_iso2");
        }
        if (Utils.equalsIgnoreCase(tableName, "Channels")) {
            parser.addColumnPath("ConfigMetaAppId", "/json/data/config_meta/app/id");
        }
        if (Utils.equalsIgnoreCase(tableName, "Brands")) {
            parser.addColumnPath("MetaKeywords", "/json/data/meta_keywords");
            parser.addColumnPath("ItemURL", "/json/data/custom_url/url");
            parser.addColumnPath("ItemURLIsCustomized", "/json/data/custom_url/is_customized");
        }

        if (!Utils.isEmpty(pageToken)) {
           // Cursor pagination: the page token replaces the query string
           if (!noNextPageLink && query.getPaginationType() == 3 && maxThreads == 1) {
               // With a next link, cursor paging (type 3) and one thread, the token replaces the
               // whole query string.
               url = url.split("\\?")[0];
               url += pageToken;
           } else {
               // In every other case the token is sent as a page number parameter.
               url += (url.contains("?") ? "&" : "?") + "page=" + pageToken;
           }

           if (maxThreads != 1 || noNextPageLink) {
               // Only the request for page 2 seeds the queue. For example, with maxThreads 5,
               // pages 3 to 6 are queued.
               if (Utils.toInt(pageToken, -1) == 2) {
                   for (int i=3; i <= maxThreads+1; i++)
                       pageProvider.addPage(i+"");
                       // Outside the loop body, so it runs once after the loop and records
                       // maxThreads+1 (6 in the example) as the last token.
                       stateStore.put("lastToken", new TokenValue(maxThreads+1));
               }
           }
        }

        // Turns on the parser's empty-row filtering whenever the table names a filter column.
        if(!Utils.isEmpty(tableInfo.getAttribute("other:EmptyRowFilter"))) {
            parser.setEmptyRowFilter(true);
        }
    }

    @Override
    public void advancePage(RecordContext ctx) throws ParseException {
        // A full page in multi-page mode means more rows may follow, so the next page number is
        // queued.
        if (pageRowCount == pageSize && !singleFetch && !useCount && supportsPagination
                && (query.getPaginationType() == 2 || noNextPageLink || maxThreads != 1)) {
                // With no stored token this starts at 1, so page 2 is queued; a stored 6 queues
                // page 7 and stores 7.
                int newToken = stateStore.get("lastToken") == null ? 1 : ((TokenValue) stateStore.get("lastToken")).getValue().intValue();
                pageProvider.addPage(StringUtils.fromInt(++newToken));
                stateStore.put("lastToken", new TokenValue(newToken));
        }
    }

    @Override
    public void mapRecordFields(RecordContext ctx) throws ParseException {
        // For count queries, the total or count value is copied into the requested count column.
        if (useCount) {
          ctx.set(this.countKey, ctx.get(this.countName));
        }

        if (usesFormFields) {
            // The array is used only for its length, and entries are read by index from 0 to
            // length-1.
            String[] formFieldNames = ctx.find("form_fields_*_name");
            for (int i=0; i<formFieldNames.length; i++) {
                if (!Utils.isEmpty(ctx.get("form_fields_" + i + "_value"))) {
                    ctx.set(ctx.get("form_fields_" + i + "_name"), ctx.get("form_fields_" + i + "_value"));
                }
            }
        } else if (usesProducts) {
            String[] customFieldNames = ctx.find("custom_fields_*_name");
            for (int i=0; i<customFieldNames.length; i++) {
                if (!Utils.isEmpty(ctx.get("custom_fields_" + i + "_value"))) {
                    // For example, a field named "Color" with id "7" is stored under "Color_7";
                    // fields with empty values are skipped.
                    if (customFieldById)
                        ctx.set(ctx.get("custom_fields_" + i + "_name") + "_" + ctx.get("custom_fields_" + i + "_id"), ctx.get("custom_fields_" + i + "_value"));
                    else
                        ctx.set(ctx.get("custom_fields_" + i + "_name"), ctx.get("custom_fields_" + i + "_value"));
                }
            }
            // Only the first video of a product becomes VideoURL.
            if (!Utils.isEmpty(ctx.get("videos_0_video_id"))) {
                ctx.set("VideoURL", "https://www.youtube.com/watch?v=" + ctx.get("videos_0_video_id"));
            }
        } else if (usesVideos) {
            ctx.set("VideoURL", "https://www.youtube.com/watch?v=" + ctx.get("videoid"));
        }
        // The customer, payment method and empty-row steps run whatever branch ran above.
        if (usesCustomers) {
            ctx.set("FullName", ctx.get("firstname") + " " + ctx.get("lastname"));
        }
        if (usesPaymentMethods) {
            ctx.set("RowId", rowIdPrefix +  ctx.get("id"));
        }
        // A row whose filter column is empty returns without the base mapping, except in count
        // queries.
        if (!Utils.isEmpty(emptyRowFilter) && Utils.isEmpty(ctx.get(emptyRowFilter)) && !useCount)
            return;

        super.mapRecordFields(ctx);
    }
}
