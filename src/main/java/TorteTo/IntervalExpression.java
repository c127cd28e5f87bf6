package TorteTo;

/** INTERVAL amount unit, an argument of DATE_ADD / DATE_SUB. */
public class IntervalExpression {
  private final Operand amount;
  private final IntervalUnit unit;

  /**
   * Both parts are stored as given; neither is checked for null.
   */
  public IntervalExpression(Operand amount, IntervalUnit unit) {
    this.amount = amount;
    this.unit = unit;
  }

  public Operand getAmount() {
    return amount;
  }

  public IntervalUnit getUnit() {
    return unit;
  }
}
