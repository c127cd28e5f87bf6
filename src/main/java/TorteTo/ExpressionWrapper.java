/*
 * Holds one sort item: an expression, its order and two flags. getText gives a printable name for
 * columns and literals.
 */
package TorteTo;

public class ExpressionWrapper implements SortItem {
  private final Operand expression;
  private final SortOrder order;
  private final boolean negated;
  private final boolean ignoreCase;

  public ExpressionWrapper(Operand expression, SortOrder order, boolean negated, boolean ignoreCase) {
    this.expression = expression;
    this.order = order;
    this.negated = negated;
    this.ignoreCase = ignoreCase;
  }

  /**
   * Column names and literal strings have text, with a literal falling back to ""; any other
   * expression returns null.
   */
  public String getText() {
    if (expression instanceof Column) {
      return ((Column)expression).getName();
    }
    if (expression instanceof Literal) {
      return ((Literal)expression).getValue().getString("");
    }

    return null;
  }

  public SortOrder getOrder() {
    return order;
  }

  public Operand getExpression() {
    return expression;
  }

  public boolean isNegated() {
    return negated;
  }

  public boolean isIgnoreCase() {
    return ignoreCase;
  }

  @Override
  public Object clone() {
    return new ExpressionWrapper(this.expression, this.order, this.negated, this.ignoreCase);
  }
}
