/*
 * Splits one setting string at its first '=' into a trimmed name and an untrimmed value, and
 * converts the value on demand.
 */
package TorteTo;

/** One configuration setting: "Name" reads it, "Name=Value" sets it, optionally for one connection. */
public class ConfigRequest {
  private final String connectionId;
  private final String name;
  private final String value;
  private final boolean query;

  public ConfigRequest(String connectionId, String setting) {
    // For "PageSize = 50" i is 9, so the name is "PageSize" and the value " 50"; in "A=b=c" only
    // the first '=' splits, so the value is "b=c".
    int i = setting.indexOf('=');
    this.connectionId = connectionId;
    this.query = i < 0;
    this.name = (query ? setting : setting.substring(0, i)).trim();
    this.value = query ? "" : setting.substring(i + 1);
  }

  public boolean is(String s) { return name.equalsIgnoreCase(s); }

  public boolean isQuery() { return query; }

  public String getName() { return name; }

  public String getValue() { return value; }

  public String getConnectionId() { return connectionId; }

  public int getIntValue() {
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new ServerException(202, "Invalid value for " + name + ": " + value);
    }
  }

  public boolean getBooleanValue() {
    // Only "true" in any case or "1", after trimming, counts as true; anything else, including an
    // empty value, is false.
    return value.trim().equalsIgnoreCase("true") || value.trim().equals("1");
  }
}
