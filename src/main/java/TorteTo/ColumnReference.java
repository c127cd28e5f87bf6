package TorteTo;

/** A column named by an INSERT or UPDATE column list, or an EXEC parameter. */
public class ColumnReference extends ColumnExpression {
  public ColumnReference(String name) {
    super(name);
  }

  @Override
  public Object clone() {
    return new ColumnReference(getName());
  }
}
