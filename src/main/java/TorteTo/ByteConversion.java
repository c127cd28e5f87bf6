package TorteTo;

import java.nio.charset.StandardCharsets;

/** Conversions between values and bytes. */
class ByteConversion {
  /** The four big-endian bytes of i. */
  static byte[] fromInt(int i) {
    return new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
  }

  /** The bytes as ISO-8859-1 text. */
  static String toText(byte[] b, int offset, int length) {
    return new String(b, offset, length, StandardCharsets.ISO_8859_1);
  }
}
