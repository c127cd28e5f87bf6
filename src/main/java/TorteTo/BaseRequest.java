package TorteTo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A request from the rows staged in a temp table (sourceName) for a table (objectName): prepareRequest readies it or hands it over
 * (executor null), process fills the body, sending each full batch, and execute sends the last; the answers' records give the results.
 */
public abstract class BaseRequest
{
	protected ConfigContext connector;
	protected ConnectionSettings connection;
	protected Hashtable<String, String> listener = new Hashtable<String, String>();
	protected String objectName;
	protected String sourceName;
	protected TableInfo options;
	protected ColumnSet schema;
	protected BigCommerceUrlBuilder urlBuilder = new BigCommerceUrlBuilder();
	protected BrandImageRequest executor = new BrandImageRequest();
	protected WebRequest request = new WebRequest();
	protected TempTableReader reader;
	protected String httpMethod;
	protected String baseUrl;
	protected String url;
	protected String xpath;
	protected ArrayList<RecordContext> processedRecords = new ArrayList<RecordContext>();
	protected ArrayList<RecordContext> results = new ArrayList<RecordContext>();

	public abstract void configure(ConfigContext context) throws ParseException;

	public abstract void prepareRequest() throws ParseException;

	public abstract void process(Object limitContext) throws ParseException;

	public abstract void collectRecord(RecordContext context) throws ParseException;

	public abstract void addResult(RecordContext context) throws ParseException;

	/** The table of the context's statement and its temp table, Name#TEMP. */
	protected void init(ConfigContext context) throws ParseException
	{
		connector = context;
		connection = (ConnectionSettings)context.lookup("connection");
		objectName = ((BaseWriteQuery)context.lookup("statement")).getTable().getTable().getName();
		sourceName = objectName + "#TEMP";
		schema = OptionLoader.loadColumns(connection, objectName);
		baseUrl = connection.getBaseUrl();
		reader = new TempTableReader(connection.getTempTables());
		executor.initialize(context);
		request.setHeader("Content-Type", "application/json");
	}

	public RecordContext[] execute(ConfigContext context) throws ParseException
	{
		configure(context);
		prepareRequest();
		if(executor != null)
		{
			process(null);
			dispatch(executor, listener, this, request);
		}
		return results.toArray(new RecordContext[0]);
	}

	/** Sends the request's body with httpMethod to url; each record of the answer at xpath is collected and added to the results. */
	protected void dispatch(BrandImageRequest executor, Hashtable<String, String> listener, BaseRequest handler, WebRequest request)
		throws ParseException
	{
		for(RecordContext record : RestInsertOperation.send(executor, request, new JsonRowParser(), httpMethod, url, request.getRequestBody(), xpath))
		{
			handler.collectRecord(record);
			handler.addResult(record);
		}
	}

	/** The parameters' values at their paths as the one record of a JSON array; an empty array without parameters. */
	protected String encodeBody(Hashtable<String, QueryParameter> parameters)
	{
		JsonBuilder json = new JsonBuilder();
		for(QueryParameter parameter : parameters.values())
			json.put(parameter.getPath(), parameter.getValue(), OptionLoader.toJsonType(parameter.getColumn().getType(), JsonValueType.STRING));
		return parameters.isEmpty() ? "[]" : "[" + json + "]";
	}

	/** Spells the names as the columns do; an unknown column fails. */
	protected void mapFieldNames(String[] names, ColumnSet columns) throws ParseException
	{
		for(int i = 0; i < names.length; i++)
			names[i] = columns.lookup(names[i]).getName();
	}
}
