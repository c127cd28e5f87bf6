package TorteTo;

import java.util.ArrayList;
import java.util.List;

/** Plans a SELECT: per clause, what goes to the API (through the request's translator) and what the engine does after. */
public abstract class BaseQueryHandler
{
	protected OptionSet settings;
	protected QueryRequest request;
	protected ColumnSet catalog;
	protected ColumnRestrictions restrictions;

	/** The connection's settings (PageSize, ...). */
	public void setSettings(OptionSet settings)
	{
		this.settings = settings;
	}

	public QueryPlan plan(QueryRequest request) throws Exception
	{
		this.request = request;
		SelectQuery select = request.getSelect();
		catalog = OptionLoader.loadColumns(settings, select.getContext().getName());
		init();
		QueryPlan plan = planAdmin(select);
		if(plan != null)
			return plan;

		plan = new QueryPlan();
		SelectQuery remaining = plan.getRemaining();
		remaining.setContext(select.getContext());
		BaseQueryTranslator translator = request.getTranslator();
		translator.setTable(select.getContext().getName(), StatementType.SELECT);
		FilterContext filterContext = new FilterContext(select.getContext());

		// WHERE: each AND-ed part the handler allows and the translator can send
		ArrayList<BaseExpression> parts = new ArrayList<BaseExpression>();
		addConjuncts(select.getWhere(), parts);
		for(BaseExpression part : parts)
		{
			if(!canPushDownFilter(part, filterContext) || !translator.translateFilter(part, null, false))
				remaining.setWhere(remaining.getWhere() == null ? part : new CompositeFilter(LogicalOperator.And, remaining.getWhere(), part));
		}

		// ORDER BY: one item; the engine sorts again, as pages may come in any order
		boolean sorted = select.getOrderBy().isEmpty();
		if(select.getOrderBy().size() == 1 && isOrderBySupported(select.getOrderBy().get(0), filterContext))
			sorted = translator.addOrderBy(select.getOrderBy().get(0));
		remaining.getOrderBy().addAll(select.getOrderBy());
		remaining.setLimit(select.getLimit());
		plan.setLimitPushed(select.getLimit() != null && remaining.getWhere() == null && sorted && isLimitPushable(select.getLimit()));

		// COUNT by the API; else the columns, all when the engine needs more
		Column first = select.getColumns().get(0);
		if(first instanceof AggregateFunction && remaining.getWhere() == null && canPushDown(first, filterContext))
		{
			translator.addSelectColumn(first);
			remaining.getColumns().add(new ValueHolder(null, first.getAlias(), null));
			return plan;
		}
		boolean whole = remaining.getWhere() != null || !select.getOrderBy().isEmpty();
		for(Column column : select.getColumns())
			whole |= !canPushDown(column, filterContext);
		for(Column column : whole ? List.of(new ComputedColumn(null)) : select.getColumns())
			translator.addSelectColumn(column);
		remaining.getColumns().addAll(select.getColumns());
		return plan;
	}

	private static void addConjuncts(FilterExpression filter, ArrayList<BaseExpression> parts)
	{
		if(filter instanceof CompositeFilter && ((CompositeFilter) filter).getOperator() == LogicalOperator.And)
		{
			addConjuncts(((CompositeFilter) filter).getLeft(), parts);
			addConjuncts(((CompositeFilter) filter).getRight(), parts);
		}
		else if(filter != null)
			parts.add((BaseExpression) filter);
	}

	public void init() throws ParseException
	{
		restrictions = new ColumnRestrictions();
	}

	/** The plan of a table that another API serves; null for the tables of this one. */
	protected QueryPlan planAdmin(PageInfo pageInfo)
	{
		return null;
	}

	/** A comparison; an IN list only as long as the column's access rule allows. */
	protected boolean canPushDownFilter(FilterExpression filter, FilterContext filterContext)
	{
		if(!(filter instanceof OperatorKeyword))
			return false;
		OperatorKeyword comparison = (OperatorKeyword) filter;
		try
		{
			AccessRule rule = (AccessRule) resolveAccess(comparison, filterContext.getTable(), comparison.getColumnName());
			return comparison.getValues() == null || rule != null && rule.allows(comparison.getValues().size());
		}
		catch(ParseException e)
		{
			return false;
		}
	}

	/** The AccessRule of a column's filters; none here, so IN lists stay with the engine. */
	protected Object resolveAccess(OperatorKeyword filter, Context context, String accessKey) throws ParseException
	{
		return null;
	}

	/** Columns go to the API; functions stay with the engine. */
	protected boolean canPushDown(Column column, FilterContext filterContext)
	{
		return !(column instanceof AggregateFunction);
	}

	protected boolean isOrderBySupported(OrderByItem orderByItem, FilterContext filterContext)
	{
		return false;
	}

	protected boolean isLimitPushable(Operand limit)
	{
		return false;
	}

	/** Notes an item that stays with the engine. */
	protected void reportUnsupported(Object item, ClauseType clause)
	{
		restrictions.add(item);
	}
}
