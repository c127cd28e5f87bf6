package TorteTo;

import java.util.Vector;

/** A name=value parameter of a MIME header such as Content-Type. */
class HeaderParameter {
  private String name;
  private String value;

  HeaderParameter(String name, String value) {
    this.name = name;
    this.value = value;
  }

  /** Parses the parameters that follow the first ';' of a header value; quotes around values are removed. */
  public static Vector parse(String header) {
    Vector result = new Vector();
    if (header == null) {
      return result;
    }
    String[] parts = header.split(";");
    for (int i = 1; i < parts.length; i++) {
      int eq = parts[i].indexOf('=');
      if (eq < 0) {
        continue;
      }
      String value = parts[i].substring(eq + 1).trim();
      if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }
      result.add(new HeaderParameter(parts[i].substring(0, eq).trim(), value));
    }
    return result;
  }

  public boolean hasName(String name) {
    return this.name.equalsIgnoreCase(name);
  }

  public String getValue() {
    return value;
  }
}
