package TorteTo;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

/** Converts the epoch-second bounds of a DateValue from their time zone to UTC. */
public class DateConverter {
  /** A zone's kind: 0 UTC, 1 another fixed offset, 2 a region (its offset depends on the date). */
  public static int typeOf(String zone) {
    ZoneId id = ZoneId.of(zone).normalized();
    return id instanceof ZoneOffset ? (((ZoneOffset) id).getTotalSeconds() == 0 ? 0 : 1) : 2;
  }

  public static boolean isUtc(int type) {
    return type == 0;
  }

  /** A fixed offset shifts a single bound alike. */
  public static boolean isSingleField(int type) {
    return type < 2;
  }

  /** The zone's offset in seconds at the start; zero when the value is UTC already. */
  public int convert(String zone, int start, int from, int to, boolean utc) {
    return utc ? 0 : ZoneId.of(zone).getRules().getOffset(Instant.ofEpochSecond(start)).getTotalSeconds();
  }

  /** The converted zone and bounds: {"UTC", from - offset, to - offset}. */
  public static String[] toStrings(int offset, int start, int from, int to) {
    return new String[] {"UTC", String.valueOf(from - offset), String.valueOf(to - offset)};
  }
}
