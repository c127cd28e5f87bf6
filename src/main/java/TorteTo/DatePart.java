package TorteTo;

/** A part of a date that INTERVAL and DATEADD count in. */
public enum DatePart {
  YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
}
