package TorteTo;

/** A value in a query: a column, a literal, a function call or arithmetic; evaluated on a row. */
public interface Operand extends ArgumentExpression {
  /** The operand's value when it is a literal; empty when it is worked out on a row. */
  ExpressionResult getValue();
}
