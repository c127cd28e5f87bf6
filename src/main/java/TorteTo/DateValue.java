package TorteTo;

/** Epoch-second bounds (start, and end for a range) written in a time zone, which a DateTimezoneRewriter converts. */
public class DateValue {
  public String timezone;
  public String start;
  public String end;
}
