package TorteTo;

/** A SELECT to plan, and the translator that takes the parts the API can do. */
public class QueryRequest
{
	private final SelectQuery select;
	private final BaseQueryTranslator translator;

	public QueryRequest(SelectQuery select, BaseQueryTranslator translator)
	{
		this.select = select;
		this.translator = translator;
	}

	public SelectQuery getSelect()
	{
		return select;
	}

	public BaseQueryTranslator getTranslator()
	{
		return translator;
	}
}
