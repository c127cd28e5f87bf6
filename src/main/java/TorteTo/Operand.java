package TorteTo;

/** A value in a query: a column, a literal, a function call or arithmetic; evaluated on a row. */
public interface Operand extends ArgumentExpression {
  /** The operand's constant value; empty when it depends on the row. */
  ExpressionResult getValue();
}
