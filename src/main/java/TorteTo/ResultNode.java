package TorteTo;

/** The rows a filter tree keeps: those where it is TRUE once bound to the row's values. */
class ResultNode extends Result {
	private final FilterExpression filter;

	ResultNode(FilterExpression filter) {
		this.filter = filter;
	}

	@Override
	boolean matches(RowContext row) throws Exception {
		return Boolean.TRUE.equals(ConditionEvaluator.truth(ConditionEvaluator.evaluate(row.bind(filter), false)));
	}
}
