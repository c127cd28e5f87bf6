package TorteTo;

/** The dialect of a JDBC driver, chosen from its name; its options say what it supports. */
public class DriverDialect {
  public DriverDialect(ConnectionConfig config) {
  }

  public DialectOptions buildOptions() {
    return new DialectOptions();
  }
}
