package TorteTo;

/** Settings for the whole runtime. */
class RuntimeOptions {
  /** Prints write ISO-8859-1, as HTTP headers are, instead of UTF-8. */
  static boolean useHeaderEncoding = false;
}
