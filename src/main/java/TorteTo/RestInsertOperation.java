package TorteTo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A write of one statement to a REST API: its values (and its WHERE's keys) go into the URL builder, prepare() readies the URL
 * (or drops the request), the body the subclass builds is sent (POST, PUT or DELETE) and the records of the answer are the results.
 */
public abstract class RestInsertOperation
{
	protected ConfigContext context;
	protected ConnectionSettings connection;
	protected Hashtable<String, String> settings = new Hashtable<String, String>();
	protected BaseWriteQuery statement;
	protected String tableName;
	protected TableInfo tableInfo;
	protected ColumnSet columns;
	protected String baseUrl;
	protected String[] errorPaths;
	protected String[] statusPaths;
	protected BrandImageRequest request;
	protected JsonRowParser parser;
	protected BigCommerceUrlBuilder urlBuilder;
	protected FilterableRecords records;
	protected String requestUrl;
	protected String responseXPath;
	protected ArrayList<RecordContext> results = new ArrayList<RecordContext>();

	public abstract void createComponents() throws ParseException;

	public abstract String buildRequestBody(Object aQueryParams) throws ParseException;

	public void initialize(ConfigContext context) throws ParseException
	{
		this.context = context;
		connection = (ConnectionSettings)context.lookup("connection");
		statement = (BaseWriteQuery)context.lookup("statement");
		context.set("settings", settings);
		tableName = statement.getTable().getTable().getName();
		createComponents();
		loadMetadata();
		registerResponseTypes();
		responseXPath = Utils.coalesce(tableInfo == null ? null : tableInfo.getOption("other:xpath"), "/json");
		RowValues values = statement.getValueRows().first();
		for(String name : values.getFieldNames())
			addParameter(name, values.get(name));
		RowValues criteria = statement.getCriteriaRows().first();
		for(String name : criteria.getFieldNames())
		{
			if(columns.lookup(name).isUrlParameter() || columns.lookup(name).isKey())
				addParameter(name, criteria.get(name));
		}
	}

	protected void registerResponseTypes()
	{
	}

	public void loadMetadata() throws ParseException
	{
		columns = OptionLoader.loadColumns(connection, tableName);
		urlBuilder.setTable(tableName, statement.getType());
	}

	public void prepare() throws ParseException
	{
		if(tableInfo != null && Utils.toBoolean(tableInfo.getOption("other:isAdminApi"), false))
		{
			context.execute(new AdminApiHandler(), settings);
			request = null;
			return;
		}
		urlBuilder.build();
		requestUrl = baseUrl + urlBuilder.getPath();
	}

	public void onRecord(RecordContext record) throws ParseException
	{
		results.add(record);
	}

	public RecordContext[] execute(ConfigContext context) throws ParseException
	{
		initialize(context);
		prepare();
		StatementType type = statement.getType();
		if(request != null)
		{
			for(RecordContext record : send(request, records, parser, type == StatementType.INSERT ? "POST" : type == StatementType.UPDATE ? "PUT"
				: "DELETE", requestUrl, type == StatementType.DELETE ? "" : buildRequestBody(urlBuilder.getParameters()), responseXPath))
				onRecord(record);
		}
		if(context.lookup("rowsaffected") != null)
		{
			results.add(new RecordContext());
			ResultHelper.setRowCount(results.get(0), (Integer)context.lookup("rowsaffected"));
		}
		return results.toArray(new RecordContext[0]);
	}

	/** Sends the JSON body with the method to the URL through the request; the records at the xpath of the answer. */
	static ArrayList<RecordContext> send(BrandImageRequest request, WebRequest body, JsonRowParser parser, String method, String url,
		String json, String xpath) throws ParseException
	{
		body.setRequestBody(json);
		request.request = body;
		request.dispatch(method, url);
		return parser.parse(((JsonResponseHandler)request.client.getResponse()).getDocument(), xpath);
	}

	// a path key (Id, ProductId, ...) fills the URL, another value the body (Customers' Id too)
	private void addParameter(String name, String value) throws ParseException
	{
		QueryParameter parameter = new QueryParameter(name, value, FilterOperator.EQUAL, columns.lookup(name), "");
		try
		{
			urlBuilder.prepareParameter(parameter);
		}
		catch(ApiLookupException e)
		{
			throw ErrorFactory.wrap(e);
		}
		urlBuilder.getParameters().put(name, parameter);
	}
}
