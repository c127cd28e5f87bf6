package TorteTo;

/** Static helpers the files call. */
class Utils {

  /** "true" or "1" in any case; the default when the value is empty. */
  static boolean toBoolean(String value, boolean defaultValue) {
    if (value == null || value.isEmpty()) {
      return defaultValue;
    }
    return value.equalsIgnoreCase("true") || value.equals("1");
  }

  static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }
}
