package TorteTo;

/** An ORDER BY item: the expression and its direction; the name the query handlers use for an ExpressionWrapper. */
public class OrderByItem extends ExpressionWrapper {
  public OrderByItem(Operand expression, SortOrder order, boolean negated, boolean ignoreCase) {
    super(expression, order, negated, ignoreCase);
  }
}
