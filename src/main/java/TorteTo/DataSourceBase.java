package TorteTo;

import java.util.ArrayList;
import java.util.Hashtable;

/** Reads a table's rows from the store's REST API, one source a page (RestPager): configure takes the statement from
 *  the context and plans it for the source's own URL builder, prepareOptions gives the parser the columns' JSON paths,
 *  initialize makes the page's URL; read sends it (BrandImageRequest), parses the rows and keeps each, named by the
 *  schema (mapRecordFields). */
public abstract class DataSourceBase {
    protected ConfigContext context;
    protected ConnectionSettings properties;
    protected StatementBase statement;
    protected String tableName;
    protected TableInfo tableInfo;
    protected ColumnSet schema;
    protected RestQuery query;
    protected Hashtable<String, String> options = new Hashtable<String, String>();
    /** The JSON path of each column, relative to a row. */
    protected Hashtable<String, String> result;
    protected JsonRowParser parser = new JsonRowParser();
    protected RestPager pager = new RestPager();
    protected String baseUrl;
    protected String url;
    protected String xpath;
    /** The page to read: empty for the first, else its number or the link to it. */
    protected String pageToken;
    protected int pageRowCount;
    private String[] parsedFields;
    private final ArrayList<RecordContext> rows = new ArrayList<RecordContext>();

    public void configure(ConfigContext ctx) throws ParseException {
        context = ctx;
        properties = (ConnectionSettings) ctx.lookup("connection");
        statement = (StatementBase) ctx.lookup("statement");
        SelectQuery select = (SelectQuery) statement.getPageInfo();
        tableName = select.getContext().getName();
        tableInfo = OptionLoader.load(ctx, tableName, true);
        schema = OptionLoader.loadColumns(ctx, tableName);
        baseUrl = properties.getBaseUrl();
        query = new RestQuery();
        QueryExecutor.plan(select, query, properties);
    }

    public void prepareOptions() throws ParseException {
        result = new Hashtable<String, String>();
        OptionLoader.mapColumns(result, schema, "other:internalname");
        for (String column : result.keySet())
            parser.addColumnPath(column, result.get(column));
    }

    public abstract void initialize() throws ParseException;

    /** Called after each row of the page; may queue more pages. */
    public abstract void advancePage(RecordContext ctx) throws ParseException;

    /** Keeps the row named by the schema's columns, with the fields set after parsing (e.g. custom fields); a count's
     *  row holds only the count. */
    public void mapRecordFields(RecordContext ctx) throws ParseException {
        RecordContext row = new RecordContext();
        if (query.isCountQuery()) {
            row.set(query.getCountColumn(), ctx.get(query.getCountColumn()));
            rows.add(row);
            return;
        }
        for (ColumnDefinition column : schema)
            row.set(column.getName(), ctx.get(column.getName()));
        for (String name : ctx.getFieldNames()) {
            if (Utils.indexOf(parsedFields, name) < 0)
                row.set(name, ctx.get(name));
        }
        rows.add(row);
    }

    /** Reads the page of the token and gives its rows; queues the next page the answer links to, unless the page had
     *  it all (a count, or the LIMIT the API applied). */
    @SuppressWarnings("unchecked")
    public ArrayList<RecordContext> read(String token) throws ParseException {
        if (context.lookup("adminrows") != null)
            return (ArrayList<RecordContext>) context.lookup("adminrows");
        pageToken = token;
        initialize();
        BrandImageRequest request = new BrandImageRequest();
        request.initialize(context);
        if (pager.usesNextPageLink())
            request.enablePagination();
        request.dispatch("GET", url);
        JsonResponseHandler response = (JsonResponseHandler) request.client.getResponse();
        for (RecordContext record : parser.parse(response.getDocument(), xpath)) {
            pageRowCount++;
            parsedFields = record.getFieldNames();
            mapRecordFields(record);
            synchronized (context) {
                advancePage(record);
            }
        }
        if (response.getNextPage() != null && !query.isCountQuery() && ((PageInfo) statement.getPageInfo()).getLimit() == null)
            ((PageProvider) context.lookup("pageprovider")).addPage(response.getNextPage());
        return rows;
    }
}
