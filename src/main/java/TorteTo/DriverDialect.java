package TorteTo;

/** The dialect of a JDBC driver, chosen from its name; its options say what it supports. */
public class DriverDialect {
  protected final ConnectionConfig config;

  public DriverDialect(ConnectionConfig config) {
    this.config = config;
  }

  public DialectOptions buildOptions() {
    return new DialectOptions();
  }
}
