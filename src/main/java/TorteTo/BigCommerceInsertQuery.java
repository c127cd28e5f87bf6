package TorteTo;

public class BigCommerceInsertQuery extends BaseWriteQuery
{
	public BigCommerceInsertQuery(QueryContext queryContext)
	{
		super(queryContext);
		this.command = "INSERT";
	}

	/**
	 * WriteQuery constructor.
	 */
	public BigCommerceInsertQuery(ConnectionInfo connection, QueryContext queryContext) throws Exception
	{
		super(connection, queryContext);
		this.command = "INSERT";
	}
	
	@Override
	public Object clone()
	{
		BigCommerceInsertQuery clone = new BigCommerceInsertQuery(null);
		clone.copyFrom(this);
		return clone;
	}
}
