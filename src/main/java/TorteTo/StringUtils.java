package TorteTo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Static helpers the files call. */
class StringUtils {

  /** Null-safe equality of two strings. */
  static boolean equalsValue(String a, String b) {
    return (a == null) ? (b == null) : a.equals(b);
  }

  static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** The UTF-8 bytes of a string. */
  static byte[] toBytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  /** The data with zero bytes appended up to a multiple of the block size. */
  static byte[] padBytes(int block, byte[] data) {
    return Arrays.copyOf(data, (data.length + block - 1) / block * block);
  }

  static byte[] slice(byte[] data, int offset, int length) {
    return Arrays.copyOfRange(data, offset, offset + length);
  }

  static byte[] copy(byte[] data) {
    return data.clone();
  }
}
