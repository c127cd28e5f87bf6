package TorteTo;

/** A comparison as the parser writes it; the name the query handlers use for a BinaryOp. */
public class OperatorKeyword extends BinaryOp {
  private static final String[] KEYWORDS = {"=", "<>", ">", ">=", "<", "<=", "IN", "NOT IN", "LIKE", "IS NULL"};

  public OperatorKeyword(Operand left, FilterOperator operator, Operand right, ColumnList<Operand> values) {
    super(left, operator, right, values);
  }

  /** The operator as SQL writes it. */
  public static String toKeyword(FilterOperator operator) {
    return KEYWORDS[operator.ordinal()];
  }

  /** The name of the compared column; null when the left side is no column. */
  public String getColumnName() {
    return left instanceof Column ? ((Column) left).getName() : null;
  }

  /** The value the column is compared with (the right side). */
  public Operand getValue() {
    return right;
  }

  @Override
  public Object clone() {
    return new OperatorKeyword(left, operator, right, values == null ? null : new ColumnList<>(values));
  }
}
