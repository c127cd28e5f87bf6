package TorteTo;

/** Where a pushdown check is made: the table of the query. */
public class FilterContext
{
	private final Context table;

	public FilterContext(Context table)
	{
		this.table = table;
	}

	public Context getTable()
	{
		return table;
	}
}
