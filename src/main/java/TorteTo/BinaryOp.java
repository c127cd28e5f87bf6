/*
 * Holds one comparison and evaluates it once its operands are bound to literal values, giving
 * TRUE, FALSE or an empty (unknown) result in SQL's three-valued manner. isTrue tells whether
 * evaluation is possible, evaluate dispatches on the operator and relies on
 * ConditionEvaluator.compare for ordering, and accept hands the node to a visitor.
 */
package TorteTo;

import java.util.regex.Pattern;

/** A comparison: left op right, left [NOT] IN (values), left LIKE pattern or left IS NULL. */
public abstract class BinaryOp extends BaseExpression {
  protected final Operand left;
  protected final FilterOperator operator;
  protected final Operand right;
  protected final ColumnList<Operand> values;

  protected BinaryOp(Operand left, FilterOperator operator, Operand right, ColumnList<Operand> values) {
    this.left = left;
    this.operator = operator;
    this.right = right;
    this.values = values;
  }

  public Operand getLeft() {
    return left;
  }

  public FilterOperator getOperator() {
    return operator;
  }

  public Operand getRight() {
    return right;
  }

  /** The list of an IN / NOT IN; null for other operators. */
  public ColumnList<Operand> getValues() {
    return values;
  }

  /** The table the compared column is qualified by; null when it is not. */
  public Context getContext() {
    return left instanceof BoundColumn ? ((BoundColumn) left).getParent() : null;
  }

  /** True when every operand is bound to a value. */
  @Override
  public boolean isTrue(boolean ignoreCase) {
    // A null right is allowed, so an IS NULL or IN needs only its left side and, for IN, each list
    // item to be a Literal.
    boolean bound = left instanceof Literal && (right == null || right instanceof Literal);
    for (int i = 0; values != null && i < values.size(); i++) {
      bound &= values.get(i) instanceof Literal;
    }
    return bound;
  }

  @Override
  public ExpressionResult evaluate(boolean ignoreCase) {
    ExpressionResult value = left.getValue();
    if (operator == FilterOperator.IS_NULL) {
      // IS NULL looks only at the left value's type and never gives unknown.
      return ConditionEvaluator.of(value.getType() == DataType.NULL);
    }
    if (operator == FilterOperator.IN || operator == FilterOperator.NOT_IN) {
      // IN follows SQL: the first equal item decides at once; with no match, any item whose
      // comparison was null makes the result unknown rather than decided. E.g. 2 IN (1, NULL) is
      // unknown, 2 IN (1, 3) is FALSE and 2 NOT IN (1, 3) is TRUE.
      boolean unknown = false;
      for (Operand item : values) {
        Integer c = ConditionEvaluator.compare(value, item.getValue(), ignoreCase);
        if (c != null && c == 0) {
          return ConditionEvaluator.of(operator == FilterOperator.IN);
        }
        unknown |= c == null;
      }
      return unknown ? ExpressionResult.empty() : ConditionEvaluator.of(operator == FilterOperator.NOT_IN);
    }
    if (operator == FilterOperator.LIKE) {
      return value.getType() == DataType.NULL || right.getValue().getType() == DataType.NULL ? ExpressionResult.empty()
          : ConditionEvaluator.of(like(value.getString(""), right.getValue().getString(""), ignoreCase));
    }
    // The remaining operators order the two values; a null from compare (a NULL side) gives
    // unknown.
    Integer c = ConditionEvaluator.compare(value, right.getValue(), ignoreCase);
    if (c == null) {
      return ExpressionResult.empty();
    }
    switch (operator) {
      case EQUAL:
        return ConditionEvaluator.of(c == 0);
      case NOT_EQUAL:
        return ConditionEvaluator.of(c != 0);
      case BIGGER:
        return ConditionEvaluator.of(c > 0);
      case BIGGER_EQUAL:
        return ConditionEvaluator.of(c >= 0);
      case SMALLER:
        return ConditionEvaluator.of(c < 0);
      default:
        // Any operator not matched above falls here and is treated as <=.
        return ConditionEvaluator.of(c <= 0);
    }
  }

  /** SQL LIKE: % is any text, _ any one character. */
  private static boolean like(String text, String pattern, boolean ignoreCase) {
    StringBuilder regex = new StringBuilder();
    for (char ch : pattern.toCharArray()) {
      // Every non-wildcard character is quoted, so regex metacharacters such as . or * match
      // themselves; e.g. a_c% becomes a, any one character, c, then any text.
      regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
    }
    // matches() needs the whole text to fit the pattern, and DOTALL lets % and _ cover line breaks
    // too.
    return Pattern.compile(regex.toString(), Pattern.DOTALL | (ignoreCase ? Pattern.CASE_INSENSITIVE : 0)).matcher(text).matches();
  }

  @Override
  public void accept(ExpressionVisitor v) throws Exception {
    v.visitComparison(this);
  }
}
