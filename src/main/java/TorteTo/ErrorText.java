package TorteTo;

/** The text that describes a failure in a message. */
class ErrorText {
  static String describe(Exception ex) {
    return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getSimpleName();
  }
}
