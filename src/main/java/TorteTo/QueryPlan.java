package TorteTo;

/** The result of planning a SELECT: the request's translator holds what the API does; this holds what the engine does afterwards. */
public class QueryPlan
{
	private final SelectQuery remaining = new SelectQuery();
	private boolean limitPushed;

	/** The query the engine runs over the API's rows: the filters left, the select list (a pushed COUNT as its label), ORDER BY, LIMIT. */
	public SelectQuery getRemaining()
	{
		return remaining;
	}

	/** True when the API may stop after LIMIT rows: it applies every filter and the sort. */
	public boolean isLimitPushed()
	{
		return limitPushed;
	}

	void setLimitPushed(boolean limitPushed)
	{
		this.limitPushed = limitPushed;
	}
}
