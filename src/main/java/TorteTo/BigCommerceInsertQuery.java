/*
 * An INSERT write query: each constructor defers to the base class and then sets the operation,
 * and clone copies this query's state into a fresh instance built without a context.
 */
package TorteTo;

public class BigCommerceInsertQuery extends BaseWriteQuery
{
	public BigCommerceInsertQuery(StatementOwner queryContext)
	{
		super(queryContext);
		this.operation = "INSERT";
	}

	/**
	 * WriteQuery constructor.
	 */
	public BigCommerceInsertQuery(ConnectionSettings connection, WriteStatement queryContext) throws Exception
	{
		super(connection, queryContext);
		this.operation = "INSERT";
	}
	
	@Override
	public Object clone()
	{
		BigCommerceInsertQuery clone = new BigCommerceInsertQuery(null);
		clone.copyFrom(this);
		return clone;
	}
}
