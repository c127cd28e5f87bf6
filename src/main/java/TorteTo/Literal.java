package TorteTo;

/** A constant: text, a number, NULL, or a row's value bound into a filter. */
public class Literal implements Operand {
  private final ExpressionResult value;

  public Literal(ExpressionResult value) {
    this.value = value;
  }

  @Override
  public ExpressionResult getValue() {
    return value;
  }

  @Override
  public Object evaluate(RowContext context, ValueFactory converter) throws Exception {
    return value.toObject();
  }

  @Override
  public TypeInfo getTypeInfo(RowContext context) {
    return TypeInfo.UNKNOWN;
  }

  @Override
  public boolean isConstant() {
    return true;
  }
}
