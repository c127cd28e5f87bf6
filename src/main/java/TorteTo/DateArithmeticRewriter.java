/*
 * Rewrites ADDDATE/DATE_ADD and SUBDATE/DATE_SUB calls into a single DATEADD(part, amount, date)
 * call. isDateArithmetic checks that a column fits this pattern, and rewrite depends on that check
 * because it casts without testing. A plain literal second argument counts as days. An interval
 * keeps its own unit, and subtraction is done by negating the amount.
 */
package TorteTo;

final class DateArithmeticRewriter implements ExpressionRewriter {

  private static final String[] ADD_DATE_NAMES = {"ADDDATE", "DATE_ADD"};
  private static final String[] SUB_DATE_NAMES = {"SUBDATE", "DATE_SUB"};
  private static final Literal YEAR_PART = new Literal(new ExpressionResult(DataType.STRING, "YEAR"));
  private static final Literal MONTH_PART = new Literal(new ExpressionResult(DataType.STRING, "MONTH"));
  private static final Literal DAY_PART = new Literal(new ExpressionResult(DataType.STRING, "DAY"));
  private static final Literal HOUR_PART = new Literal(new ExpressionResult(DataType.STRING, "HOUR"));
  private static final Literal MINUTE_PART = new Literal(new ExpressionResult(DataType.STRING, "MINUTE"));
  private static final Literal SECOND_PART = new Literal(new ExpressionResult(DataType.STRING, "SECOND"));
  private static final Literal NEGATIVE_ONE = new Literal(new ExpressionResult(DataType.NUMBER, "-1"));

  @Override
  public Operand rewrite(Column column) throws Exception {
    AggregateFunction function = (AggregateFunction) column;
    ColumnList args = new ColumnList();
    // The name alone decides the direction; both spellings of each form behave the same.
    boolean subtract = (Utils.indexOf(SUB_DATE_NAMES, column.getName()) != -1);

    // A literal amount means days; for example, DATE_SUB(d, 5) becomes DATEADD('DAY', -5, d).
    if (function.getArguments().get(1) instanceof Literal) {
      args.add(DAY_PART);
      if (subtract) {
        // The literal is read as an int and negated at rewrite time, so a literal 3 becomes the
        // literal -3.
        int diff = -((Operand) function.getArguments().get(1)).getValue().getInt(0);

        args.add(new Literal(new ExpressionResult(DataType.NUMBER, diff + "")));
      } else {
        args.add(function.getArguments().get(1));
      }
      // The date argument moves from first to last position to match DATEADD's argument order.
      args.add(function.getArguments().get(0));
    } else {
      // The interval unit picks the part literal; for example, DATE_ADD(d, INTERVAL 2 MONTH)
      // becomes DATEADD('MONTH', 2, d).
      IntervalExpression interval = (IntervalExpression) function.getArguments().get(1);
      IntervalUnit unit = interval.getUnit();

      if (unit.getPart() == DatePart.YEAR) {
        args.add(YEAR_PART);
      } else if (unit.getPart() == DatePart.MONTH) {
        args.add(MONTH_PART);
      } else if (unit.getPart() == DatePart.DAY) {
        args.add(DAY_PART);
      } else if (unit.getPart() == DatePart.HOUR) {
        args.add(HOUR_PART);
      } else if (unit.getPart() == DatePart.MINUTE) {
        args.add(MINUTE_PART);
      } else if (unit.getPart() == DatePart.SECOND) {
        args.add(SECOND_PART);
      }

      if (subtract) {
        // An interval amount may be any expression, so it is multiplied by -1 rather than being
        // negated as a number.
        args.add(new BinaryExpression(Operator.MULTIPLY, NEGATIVE_ONE, interval.getAmount()));
      } else {
        args.add(interval.getAmount());
      }
      args.add(function.getArguments().get(0));
    }

    // An alias on the original call is carried over to the new DATEADD call.
    if (column.hasAlias()) {
      return new AggregateFunction("DATEADD", function.getAlias(), args);
    }

    return new AggregateFunction("DATEADD", args);
  }

  @Override
  public boolean isDateArithmetic(Column column) {
    if (!(column instanceof AggregateFunction)) {
      return false;
    }
    AggregateFunction function = (AggregateFunction) column;

    // Only two-argument calls qualify, and the second argument must be a literal or an interval
    // expression.
    return (-1 != Utils.indexOf(ADD_DATE_NAMES, column.getName()) ||
            -1 != Utils.indexOf(SUB_DATE_NAMES, column.getName())) &&
            2 == function.getArguments().size() &&
            (function.getArguments().get(1) instanceof Literal ||
            function.getArguments().get(1) instanceof IntervalExpression);
  }
}
