package TorteTo;

/** A filter node: once its operands are bound, isTrue tells that it can be evaluated and evaluate gives TRUE, FALSE or empty (unknown). */
public abstract class BaseExpression implements FilterExpression {
  public boolean isTrue() {
    return isTrue(false);
  }

  public abstract boolean isTrue(boolean ignoreCase);

  public ExpressionResult evaluate() {
    return evaluate(false);
  }

  public abstract ExpressionResult evaluate(boolean ignoreCase);

  /** Shows the visitor the comparisons of this tree. */
  public abstract void accept(ExpressionVisitor v) throws Exception;

  @Override
  public abstract Object clone();
}
