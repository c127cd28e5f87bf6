/*
 * Static string, array and byte helpers. Many of them forward to Utils or to other members of this
 * class: getInt goes to toInt, and splitPath goes to the four-argument split. The four-argument
 * split and cleanValue hold the main parsing rules. toInt builds on cleanValue, and the
 * two-argument split adds the empty-input case.
 */
package TorteTo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/** Static helpers the files call. */
class StringUtils {
  static boolean isNullOrEmpty(String s) {
    return Utils.isNullOrEmpty(s);
  }

  /** Splits s at every sep (taken literally), trimming the parts and dropping the empty ones as asked. */
  static String[] split(String s, String sep, boolean trim, boolean removeEmpty) {
    List<String> parts = new ArrayList<>();
    // Walks from separator to separator; because the loop runs while from <= length, text ending
    // in sep yields a final empty part. "a,,b," split at "," gives a, "", b, "", or only a and b
    // when empties are removed, and an empty s gives one empty part.
    for (int from = 0, i; from <= s.length(); from = i + sep.length()) {
      i = s.indexOf(sep, from);
      if (i < 0) i = s.length();
      String part = trim ? s.substring(from, i).trim() : s.substring(from, i);
      if (!removeEmpty || !part.isEmpty()) parts.add(part);
    }
    return parts.toArray(new String[0]);
  }

  static boolean equalsIgnoreCase(String a, String b) {
    return Utils.equalsIgnoreCase(a, b);
  }

  static boolean toBoolean(String value, boolean defaultValue) {
    return Utils.toBoolean(value, defaultValue);
  }

  static String fromBoolean(boolean value) {
    // The words are capitalized: True and False.
    return value ? "True" : "False";
  }

  static String firstNonEmpty(String a, String b) {
    // A null or empty a falls back to b.
    return isNullOrEmpty(a) ? b : a;
  }

  static boolean contains(String value, String part, boolean ignoreCase) {
    // A null on either side gives false rather than an exception.
    if (value == null || part == null) {
      return false;
    }
    return ignoreCase ? value.toLowerCase().contains(part.toLowerCase()) : value.contains(part);
  }

  static boolean startsWith(String value, String prefix, boolean ignoreCase) {
    return Utils.startsWith(value, prefix, ignoreCase);
  }

  static boolean endsWith(String value, String suffix, boolean ignoreCase) {
    return Utils.endsWith(value, suffix, ignoreCase);
  }

  static String replace(String value, String from, String to) {
    return value == null ? null : value.replace(from, to);
  }

  static String toLower(String value) {
    return value == null ? null : value.toLowerCase();
  }

  /** Removes the given characters wherever they occur. */
  static String stripChars(String value, String chars) {
    StringBuilder sb = new StringBuilder();
    for (char c : value.toCharArray()) {
      if (chars.indexOf(c) < 0) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The value without surrounding blanks and single quotes. */
  static String cleanValue(String value) {
    if (value == null) {
      return null;
    }
    value = value.trim();
    // The length must be over 1 so that a lone ' stays as it is; inside the quotes, doubled quotes
    // become one, so " 'it''s' " gives it's.
    if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
      value = value.substring(1, value.length() - 1).replace("''", "'");
    }
    return value;
  }

  /** The parts between separators, trimmed; none for an empty value. */
  static String[] split(String value, String separator) {
    // Null or empty gives zero parts instead of the one empty part the four-argument split would
    // return.
    return isNullOrEmpty(value) ? new String[0] : split(value, separator, true, false);
  }

  static boolean inArray(String[] values, String value) {
    return arrayContains(values, value, false);
  }

  static boolean arrayContains(String[] values, String value, boolean ignoreCase) {
    for (String v : values) {
      if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value)) {
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  static String[] toArray(List list) {
    // An element that isn't a String makes toArray throw ArrayStoreException.
    return (String[]) list.toArray(new String[0]);
  }

  static int toInt(String value, int defaultValue) {
    try {
      // cleanValue runs first, so " '42' " parses as 42; null, blank or non-numeric text, and
      // values outside the int range, all land in the catch and give the default.
      return Integer.parseInt(cleanValue(value));
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  static String fromInt(int value) {
    return Integer.toString(value);
  }

  /** Replaces {0}, {1}, ... with the arguments. */
  static String format(String pattern, Object... args) {
    for (int i = 0; i < args.length; i++) {
      // Placeholders are replaced in index order, and a null argument prints as null; format("{0}
      // of {1}", 3, 5) gives "3 of 5".
      pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return pattern;
  }

  /** Null-safe equality of two strings. */
  static boolean equalsValue(String a, String b) {
    return Utils.equal(a, b);
  }

  static boolean isEmpty(String s) {
    return isNullOrEmpty(s);
  }

  /** The UTF-8 bytes of a string. */
  static byte[] toBytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  /** The data with zero bytes appended up to a multiple of the block size. */
  static byte[] padBytes(int block, byte[] data) {
    // Rounds the length up to the next multiple of block: 10 bytes with block 8 give 16, the last
    // 6 being zero, while 16 stay 16 and 0 stay 0.
    return Arrays.copyOf(data, (data.length + block - 1) / block * block);
  }

  static byte[] slice(byte[] data, int offset, int length) {
    // Copies length bytes from offset; where that runs past the data, Arrays.copyOfRange fills the
    // rest with zeros.
    return Arrays.copyOfRange(data, offset, offset + length);
  }

  static String getOrDefault(String value, String defaultValue) {
    return firstNonEmpty(value, defaultValue);
  }

  static boolean getBoolean(String value, boolean defaultValue) {
    return toBoolean(value, defaultValue);
  }

  static int getInt(String value, int defaultValue) {
    return toInt(value, defaultValue);
  }

  static <K, V> void putAll(Map<K, V> target, Map<? extends K, ? extends V> source) {
    target.putAll(source);
  }

  static <K> Enumeration<K> keys(Map<K, ?> map) {
    return Utils.keys(map);
  }

  static <K> Enumeration<K> keysOf(Map<K, ?> map) {
    return keys(map);
  }

  static boolean endsWith(String value, String suffix) {
    return endsWith(value, suffix, false);
  }

  static String trimWhitespace(String value) {
    return value == null ? null : value.trim();
  }

  /** The value without the delimiter at its start and end. */
  static String stripDelimiter(String value, String delimiter) {
    while (value.startsWith(delimiter)) value = value.substring(delimiter.length());
    while (value.endsWith(delimiter) && !value.isEmpty()) value = value.substring(0, value.length() - delimiter.length());
    // Every repeat of the delimiter at either end is gone by now, so //a/b// with / gives a/b.
    return value;
  }

  static <T> void sort(List<T> list, Comparator<? super T> comparator) {
    list.sort(comparator);
  }

  static String join(String separator, String[] parts) {
    return String.join(separator, parts);
  }

  /** The segments of a path, the empty ones dropped when asked. */
  static String[] splitPath(String path, boolean removeEmpty, String separator) {
    return split(path, separator, true, removeEmpty);
  }

  static String[] splitPathSegments(String path, boolean removeEmpty, String separator, boolean trim) {
    return split(path, separator, trim, removeEmpty);
  }

  /** The part of a path after its last /. */
  static String getLastSegment(String path) {
    // Without a / the whole path comes back, and a path ending in / gives an empty segment.
    return path.substring(path.lastIndexOf('/') + 1);
  }
}
