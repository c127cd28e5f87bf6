/*
 * Walks an expression tree, noting whether any filter context it meets is coercible by
 * TypeUtils.isCoercible and whether any filter was checked at all. wrapResult passes both flags,
 * with the base result, into a FilterResult. Only ColumnExpression columns are accepted, none of
 * the skip hooks skip anything, and binary operations feed their context to acceptsFilter.
 */
package TorteTo;

class PredicateVisitor extends ExpressionVisitor {
	Result baseResult;
	private boolean foundMatch;
	/**
	 * Cleared by the first acceptsFilter call, even one with a null filter, and never set back.
	 */
	private boolean noFilterYet = true;

	PredicateVisitor(Result result) {
		baseResult = result;
	}

	@Override
	public Result wrapResult(ResultNode result) throws Exception {
		Result baseFilterResult = super.wrapResult(result);
		return new FilterResult(baseResult, baseFilterResult, foundMatch, noFilterYet);
	}

	@Override
	protected boolean acceptsColumn(FilterNode column, VisitContext context) {
		return column instanceof ColumnExpression;
	}

	@Override
	protected boolean acceptsFilter(Context filter) {
		// Ignore null filters.
		noFilterYet = false;
		// A null filter is never a match but still counts as a filter having been checked.
		boolean found = filter != null
				&& TypeUtils.isCoercible(filter.getCatalog(), filter.getSchema(), filter.getName());

		if (found) {
			// Never cleared once set, so one match anywhere in the walk makes the wrapped result
			// report a match.
			foundMatch = true;
		}
		return found;
	}

	@Override
	protected boolean visitTableRef(FilterExpression table, VisitContext context) {
		return false;
	}

	@Override
	protected boolean skipsTableRef(FilterExpression t) {
		return false;
	}

	@Override
	protected boolean skipsAliasTableRef(FilterExpression table) {
		return false;
	}

	@Override
	protected boolean skipsJoinTableRef(FilterExpression table, VisitContext context) {
		return false;
	}

	@Override
	protected boolean skipsSubquery(BaseExpression query, VisitContext context) {
		return false;
	}

	@Override
	protected boolean visitBinaryOp(BinaryOp binaryOp, VisitContext context) {
		// The flag updates from acceptsFilter are the point of this call; its return value is
		// ignored here.
		acceptsFilter(binaryOp.getContext());
		return false;
	}

	@Override
	protected boolean skipsOrderItem(OrderByItem orderItem, VisitContext context) {
		return false;
	}

	@Override
	protected boolean skipsGroupItem(GroupItem item) {
		return false;
	}
}
