package TorteTo;

import java.util.HashMap;

/** The settings of a connection: its URL, the JDBC driver's class name and the driver's properties. */
public class ConnectionConfig {
  public final String url;
  public final String driver;
  public final HashMap<String, String> properties;

  public ConnectionConfig(String url, String driver, HashMap<String, String> properties) {
    this.url = url;
    this.driver = driver;
    this.properties = (properties == null) ? new HashMap<String, String>() : properties;
  }
}
