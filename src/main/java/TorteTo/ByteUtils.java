package TorteTo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Static helpers the files call. */
class ByteUtils {
  /** The ISO-8859-1 bytes of s. */
  static byte[] encode(String s) {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  /** length bytes from offset as ISO-8859-1 text. */
  static String decode(byte[] data, int offset, int length) {
    return new String(data, offset, length, StandardCharsets.ISO_8859_1);
  }

  static String decodeAll(byte[] data) {
    return decode(data, 0, data.length);
  }

  /** A copy of data cut or zero-padded to size bytes. */
  static byte[] resize(int size, byte[] data) {
    return Arrays.copyOf(data, size);
  }

  static byte[] copy(byte[] data) {
    return data == null ? null : data.clone();
  }

  /** The index of the first occurrence of the pattern in the data, or -1. */
  static int indexOf(byte[] data, byte[] pattern) {
    for (int i = 0; i + pattern.length <= data.length; i++) {
      int j = 0;
      while (j < pattern.length && data[i + j] == pattern[j]) j++;
      if (j == pattern.length) return i;
    }
    return -1;
  }
}
