package TorteTo;

/** A column of a table (its parent) that may be bound to a value. */
public interface BoundColumn {
  Operand getBinding();

  boolean isBindingEmpty();

  boolean isNullValue();

  boolean matchesName(String name);

  boolean isDynamic();

  ExpressionResult getDefaultValue();

  Context getParent();
}
