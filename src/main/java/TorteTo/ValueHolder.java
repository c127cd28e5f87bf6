package TorteTo;

/** A column reference as the parser reads it: the table it is qualified by (t.col), if any, and its data type when known. */
public class ValueHolder extends ColumnExpression {
  private final DataType dataType;

  public ValueHolder(Context context, String name, DataType dataType) {
    super(context, name);
    this.dataType = dataType;
  }

  public ValueHolder(Context context, String name, String alias, DataType dataType) {
    super(context, name, alias);
    this.dataType = dataType;
  }

  public Context getContext() {
    return parent;
  }

  public DataType getDataType() {
    return dataType;
  }

  @Override
  public Object clone() {
    return hasAlias() ? new ValueHolder(parent, getName(), getAlias(), dataType) : new ValueHolder(parent, getName(), dataType);
  }
}
