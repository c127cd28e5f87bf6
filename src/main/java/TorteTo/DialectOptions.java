package TorteTo;

/** What a driver dialect supports. */
public class DialectOptions {
  public boolean enabled;
}
