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

  static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  /** The index of the name in the array, letter case aside; -1 when it is not there. */
  static int indexOf(String[] names, String name) {
    for (int i = 0; i < names.length; i++) {
      if (names[i].equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }

  static int toInt(String s, int defaultValue) {
    try {
      return Integer.parseInt(s.trim());
    } catch (Exception e) {
      return defaultValue;
    }
  }
}
