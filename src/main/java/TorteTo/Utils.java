package TorteTo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/** Static helpers the files call. */
class Utils {
  static boolean isEmpty(String s) {
    return isNullOrEmpty(s);
  }

  /** s in Unicode normal form C (composed characters). */
  static String normalize(String s) {
    return Normalizer.normalize(s, Normalizer.Form.NFC);
  }

  /** The name templates call a formatter by. */
  static String functionName(ScriptFunction function) {
    for (Map.Entry<String, ScriptFunction> e : TemplateProcessor.FORMATTERS.entrySet()) {
      // Compared by identity, so only the registered instance matches; anything else falls back to
      // its class's simple name.
      if (e.getValue() == function) return e.getKey();
    }
    return function.getClass().getSimpleName();
  }

  static String urlEncode(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  static <K> Enumeration<K> keys(Map<K, ?> map) {
    return Collections.enumeration(map.keySet());
  }

  static String coalesce(String first, String second) {
    return first != null ? first : second;
  }

  /** "true" or "1" in any case; the default when the value is empty. */
  static boolean toBoolean(String value, boolean defaultValue) {
    if (value == null || value.isEmpty()) {
      return defaultValue;
    }
    // Only "true" in any case, or "1", is true; "yes" and "0" are false.
    return value.equalsIgnoreCase("true") || value.equals("1");
  }

  static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  static boolean isNullOrEmpty(String s) {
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

  /** The key a table's lists are kept under in the query handler: its name in lower case. */
  static String getTableKey(String tableName) {
    return tableName.toLowerCase();
  }

  static int toInt(String s, int defaultValue) {
    try {
      // Any failure, null included, gives the default, e.g. " 8 " gives 8 and "8x" gives the
      // default.
      return Integer.parseInt(s.trim());
    } catch (Exception e) {
      return defaultValue;
    }
  }

  static boolean contains(String s, String part) {
    return s != null && s.contains(part);
  }

  static boolean containsIgnoreCase(String s, String part) {
    // part must not be null.
    return s != null && s.toLowerCase().contains(part.toLowerCase());
  }

  /** The values as SQL literals, comma separated: numbers as they are, the rest quoted. */
  static String joinValues(ArrayList<?> values) {
    StringBuilder text = new StringBuilder();
    for (Object value : values) {
      ExpressionResult result = value instanceof Operand ? ((Operand) value).getValue() : ExpressionResult.of(value);
      String literal = result.getString("");
      // Embedded quotes are doubled, e.g. O'Neil becomes 'O''Neil'; numbers are written unquoted.
      text.append(text.length() == 0 ? "" : ", ").append(result.getType() == DataType.NUMBER ? literal : "'" + literal.replace("'", "''") + "'");
    }
    return text.toString();
  }

  /** Equal letter case aside. */
  static boolean areEqual(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  static boolean startsWith(String s, String prefix, boolean ignoreCase) {
    // regionMatches gives false, not an exception, when the prefix is longer than s.
    return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
  }

  static boolean endsWith(String s, String suffix, boolean ignoreCase) {
    // A suffix longer than s makes the offset negative, and regionMatches then gives false.
    return s != null && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
  }

  static String replace(String s, String from, String to) {
    return s.replace(from, to);
  }

  /** The parts between the separators, trimmed. */
  static String[] split(String s, char separator) {
    // Pattern.quote makes a separator such as '.' or '|' literal, e.g. " a , b,c " gives [a, b,
    // c]. Empty text gives one empty part.
    return s.trim().split("\\s*" + java.util.regex.Pattern.quote(String.valueOf(separator)) + "\\s*");
  }

  static boolean arrayContains(String[] names, String name) {
    return indexOf(names, name) >= 0;
  }

  static String[] keyArray(Map<?, ?> map) {
    // Every key must be a String, or toArray throws ArrayStoreException.
    return map.keySet().toArray(new String[0]);
  }

  /** Keeps where an API's JSON answers hold the error message and status (comma-separated paths) with the settings. */
  static void setErrorPaths(Map<String, String> settings, String[] errorPaths, String[] statusPaths) {
    settings.put("errorpaths", String.join(",", errorPaths));
    settings.put("statuspaths", String.join(",", statusPaths));
  }
}
