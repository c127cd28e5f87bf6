package TorteTo;

/** An arithmetic operator of a BinaryExpression. */
public enum Operator {
  MULTIPLY
}
