package TorteTo;

/** Static helpers the files call. */
class ByteUtils {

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
