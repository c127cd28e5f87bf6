package TorteTo;

/** Walks a filter tree: each comparison goes to visitBinaryOp, and wrapResult gives what applying the filter to rows yields.
 *  The other hooks are for walks over table references, subqueries and ORDER BY / GROUP BY items. */
abstract class ExpressionVisitor {
	/** Visits the filter's comparisons and gives its result. */
	public Result visit(FilterExpression filter) throws Exception {
		((BaseExpression) filter).accept(this);
		return wrapResult(new ResultNode(filter));
	}

	void visitComparison(BinaryOp comparison) throws Exception {
		visitBinaryOp(comparison, new VisitContext());
	}

	public Result wrapResult(ResultNode result) throws Exception {
		return result;
	}

	protected abstract boolean acceptsColumn(FilterNode column, VisitContext context);

	protected abstract boolean acceptsFilter(Context filter);

	protected abstract boolean visitTableRef(FilterExpression table, VisitContext context);

	protected abstract boolean skipsTableRef(FilterExpression t);

	protected abstract boolean skipsAliasTableRef(FilterExpression table);

	protected abstract boolean skipsJoinTableRef(FilterExpression table, VisitContext context);

	protected abstract boolean skipsSubquery(BaseExpression query, VisitContext context);

	protected abstract boolean visitBinaryOp(BinaryOp binaryOp, VisitContext context);

	protected abstract boolean skipsOrderItem(OrderByItem orderItem, VisitContext context);

	protected abstract boolean skipsGroupItem(GroupItem item);
}
