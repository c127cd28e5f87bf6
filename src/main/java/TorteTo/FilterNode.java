package TorteTo;

/** A column of a select list or of an expression: its name, its alias and whether the alias was written. */
public abstract class FilterNode implements Operand, TypedArgument {
  private final String name;
  private final String alias;
  private final boolean labeled;

  protected FilterNode(String name, String alias, boolean labeled) {
    this.name = name;
    this.alias = alias;
    this.labeled = labeled;
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public boolean hasAlias() {
    return labeled;
  }

  public boolean isLabeled() {
    return labeled;
  }

  /** The label a column was given beside its alias; a plain column has none. */
  public String getLabel() {
    return null;
  }

  public Operand getExpression() {
    return this;
  }

  /** Copies what a column keeps beside its constructor arguments; a plain column keeps nothing more. */
  protected void copyFrom(FilterNode other) {
  }

  @Override
  public ExpressionResult getValue() {
    return ExpressionResult.empty();
  }

  /** The row's value of the column with this name. */
  @Override
  public Object evaluate(RowContext context, ValueFactory converter) throws Exception {
    return converter.convert(name);
  }

  @Override
  public TypeInfo getTypeInfo(RowContext context) {
    return TypeInfo.UNKNOWN;
  }

  @Override
  public boolean isConstant() throws Exception {
    return false;
  }
}
