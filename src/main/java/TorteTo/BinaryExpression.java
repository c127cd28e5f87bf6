/*
 * Evaluates both operands against the row and combines them; only MULTIPLY is computed, as a
 * BigDecimal product of the operands' text forms, and any other operator raises a ParseException.
 */
package TorteTo;

import java.math.BigDecimal;

/** Arithmetic on two operands, such as the -1 * amount that DateArithmeticRewriter writes. */
public class BinaryExpression implements Operand {
  private final Operator operator;
  private final Operand left;
  private final Operand right;

  public BinaryExpression(Operator operator, Operand left, Operand right) {
    this.operator = operator;
    this.left = left;
    this.right = right;
  }

  @Override
  public Object evaluate(RowContext context, ValueFactory converter) throws Exception {
    Object a = left.evaluate(context, converter);
    Object b = right.evaluate(context, converter);
    // A null on either side makes the whole result null, as SQL arithmetic does with NULL.
    if (a == null || b == null) {
      return null;
    }
    switch (operator) {
      case MULTIPLY:
        // Going through toString accepts numbers and numeric text alike; e.g. -1 and 3.50 give
        // -3.50, while text that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        return new BigDecimal(a.toString()).multiply(new BigDecimal(b.toString()));
      default:
        throw new ParseException("SQL", "Unsupported operator " + operator);
    }
  }

  @Override
  public ExpressionResult getValue() {
    return ExpressionResult.empty();
  }

  @Override
  public TypeInfo getTypeInfo(RowContext context) {
    return TypeInfo.UNKNOWN;
  }

  @Override
  public boolean isConstant() throws Exception {
    return left.isConstant() && right.isConstant();
  }
}
