package TorteTo;

import java.nio.charset.StandardCharsets;

/** Text to bytes. */
class Encoding {
  static byte[] toUtf8Bytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  /** The bytes of s as sent in HTTP headers (ISO-8859-1). */
  static byte[] toHeaderBytes(String s) {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  /** The hex digits of c, at least width of them, as ASCII bytes. */
  static byte[] toHexBytes(char c, int width) {
    return String.format("%0" + width + "x", (int)c).getBytes(StandardCharsets.US_ASCII);
  }
}
