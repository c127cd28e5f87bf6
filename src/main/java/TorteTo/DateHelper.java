package TorteTo;

import java.time.LocalDate;

/** A calendar date; a month or day past its end carries over, as 2024-13-01 is 2025-01-01. */
public class DateHelper {
  private LocalDate date;

  public DateHelper(int year, int month, int day) {
    date = LocalDate.of(year, 1, 1).plusMonths(month - 1).plusDays(day - 1);
  }

  /** yyyy-MM-dd */
  public String toDateString() {
    return date.toString();
  }
}
