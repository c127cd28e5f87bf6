package TorteTo;

/** A comparison as the parser writes it; the name the query handlers use for a BinaryOp. */
public class OperatorKeyword extends BinaryOp {
  public OperatorKeyword(Operand left, FilterOperator operator, Operand right, ColumnList<Operand> values) {
    super(left, operator, right, values);
  }

  @Override
  public Object clone() {
    return new OperatorKeyword(left, operator, right, values == null ? null : new ColumnList<>(values));
  }
}
