package TorteTo;

/** The unit of an INTERVAL: the date part it counts. */
public final class IntervalUnit {
  private final DatePart part;

  /**
   * The part is stored as given; it is not checked for null.
   */
  public IntervalUnit(DatePart part) {
    this.part = part;
  }

  public DatePart getPart() {
    return part;
  }
}
