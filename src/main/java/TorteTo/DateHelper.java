package TorteTo;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

/** A date and time, read from SQL text or data or built from calendar fields, and shifted by date parts. */
public class DateHelper {
  private LocalDateTime value;

  public DateHelper(LocalDateTime value) {
    this.value = value;
  }

  /** A calendar date; a month or day past its end carries over, as 2024-13-01 is 2025-01-01. */
  public DateHelper(int year, int month, int day) {
    value = LocalDate.of(year, 1, 1).plusMonths(month - 1).plusDays(day - 1).atStartOfDay();
  }

  /** Reads yyyy-MM-dd, an ISO date and time ('T' or a space between, with or without an offset) or a date-time object. */
  public static DateHelper parse(Object date) throws ParseException {
    if (date instanceof LocalDateTime) {
      return new DateHelper((LocalDateTime) date);
    }
    String text = String.valueOf(date).trim();
    try {
      if (text.length() == 10) {
        return new DateHelper(LocalDate.parse(text).atStartOfDay());
      }
      text = text.replace(' ', 'T');
      try {
        return new DateHelper(LocalDateTime.parse(text));
      } catch (DateTimeParseException e) {
        return new DateHelper(OffsetDateTime.parse(text).toLocalDateTime());
      }
    } catch (DateTimeParseException e) {
      throw new ParseException("SQL", "'" + date + "' is not a date.");
    }
  }

  /** Adds n of a date part: YEAR, MONTH, DAY, HOUR, MINUTE or SECOND. */
  public DateHelper add(String part, long n) {
    value = value.plus(n, ChronoUnit.valueOf(part.toUpperCase() + "S"));
    return this;
  }

  public LocalDateTime getValue() {
    return value;
  }

  /** The date without fractions of a second. */
  public DateHelper normalize() {
    value = value.truncatedTo(ChronoUnit.SECONDS);
    return this;
  }

  /** Adds days. */
  public DateHelper shift(int days) {
    return add("DAY", days);
  }

  /** The date in a java.time pattern, taken as UTC. */
  public String format(String pattern) {
    return value.atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern(pattern));
  }

  /** yyyy-MM-dd */
  public String toDateString() {
    return value.toLocalDate().toString();
  }
}
