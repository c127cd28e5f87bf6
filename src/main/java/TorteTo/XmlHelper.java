package TorteTo;

import java.nio.charset.StandardCharsets;

/** Helpers for names, options and text of feeds. */
class XmlHelper {
  static ColumnName parseName(String name) {
    ColumnName col = new ColumnName();
    int i = name.indexOf(':');
    col.prefix = i < 0 ? null : name.substring(0, i);
    col.localName = name.substring(i + 1);
    return col;
  }

  /** Whether the comma-separated options hold option. */
  static boolean hasOption(String option, String options) {
    if (options == null) return false;
    for (String o : options.split(",")) {
      if (o.trim().equalsIgnoreCase(option)) return true;
    }
    return false;
  }

  static String toText(byte[] ascii) {
    return new String(ascii, StandardCharsets.US_ASCII);
  }
}
