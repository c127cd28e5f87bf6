/*
 * Combines two filter expressions with AND or OR. isTrue reports the filter as evaluable only when
 * both sides are, evaluate applies three-valued logic through ConditionEvaluator, accept walks
 * both children for a visitor, and clone rebuilds the node from copies of its sides.
 */
package TorteTo;

/** AND / OR of two filters, with SQL's three-valued logic. */
public class CompositeFilter extends BaseExpression {
  private final LogicalOperator operator;
  private final FilterExpression left;
  private final FilterExpression right;

  public CompositeFilter(LogicalOperator operator, FilterExpression left, FilterExpression right) {
    this.operator = operator;
    this.left = left;
    this.right = right;
  }

  public LogicalOperator getOperator() {
    return operator;
  }

  public FilterExpression getLeft() {
    return left;
  }

  public FilterExpression getRight() {
    return right;
  }

  @Override
  public boolean isTrue(boolean ignoreCase) {
    return ConditionEvaluator.isValid(left, ignoreCase) && ConditionEvaluator.isValid(right, ignoreCase);
  }

  @Override
  public ExpressionResult evaluate(boolean ignoreCase) {
    Boolean a = ConditionEvaluator.truth(ConditionEvaluator.evaluate(left, ignoreCase));
    Boolean b = ConditionEvaluator.truth(ConditionEvaluator.evaluate(right, ignoreCase));
    // AND is decided by a FALSE side, OR by a TRUE side; else an unknown side leaves it unknown
    Boolean decisive = operator == LogicalOperator.Or;
    if (decisive.equals(a) || decisive.equals(b)) {
      return ConditionEvaluator.of(decisive);
    }
    // E.g. AND of TRUE and unknown is unknown, AND of TRUE and TRUE is TRUE, and OR of FALSE and
    // unknown is unknown.
    return a == null || b == null ? ExpressionResult.empty() : ConditionEvaluator.of(!decisive);
  }

  /**
   * Only the two children are passed to the visitor, not this node, and each side must be a
   * BaseExpression for the cast to hold.
   */
  @Override
  public void accept(ExpressionVisitor v) throws Exception {
    ((BaseExpression) left).accept(v);
    ((BaseExpression) right).accept(v);
  }

  @Override
  public Object clone() {
    // The operator is kept and both sides are copied through their own clone methods.
    return new CompositeFilter(operator, (FilterExpression) left.clone(), (FilterExpression) right.clone());
  }
}
