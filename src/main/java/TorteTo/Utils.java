package TorteTo;

/** Static helpers the files call. */
class Utils {
  static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  static boolean contains(String s, String part) {
    return s != null && s.contains(part);
  }

  static boolean containsIgnoreCase(String s, String part) {
    return s != null && s.toLowerCase().contains(part.toLowerCase());
  }
}
