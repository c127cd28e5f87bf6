package TorteTo;

import java.util.ArrayList;
import java.util.List;

/** Static helpers the files call. */
class StringUtils {
  static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** Splits s at every sep (taken literally), trimming the parts and dropping the empty ones as asked. */
  static String[] split(String s, String sep, boolean trim, boolean removeEmpty) {
    List<String> parts = new ArrayList<>();
    for (int from = 0, i; from <= s.length(); from = i + sep.length()) {
      i = s.indexOf(sep, from);
      if (i < 0) i = s.length();
      String part = trim ? s.substring(from, i).trim() : s.substring(from, i);
      if (!removeEmpty || !part.isEmpty()) parts.add(part);
    }
    return parts.toArray(new String[0]);
  }
}
