package TorteTo;

/** Builds the errors the engine throws. */
final class ErrorFactory {
  /** An error whose message has {0}, {1}, ... filled from the arguments. */
  static ParseException create(ErrorCategory category, String message, Object... args) {
    return new ParseException(category.name(), StringUtils.format(message, args));
  }

  /** An error under the driver's number for it; the number is not kept. */
  static ParseException create(int number, ErrorCategory category, String message, Object... args) {
    return create(category, message, args);
  }

  /** An error with the message that keeps the cause. */
  static ParseException wrap(String message, Throwable cause) {
    ParseException e = new ParseException(ErrorCategory.DATA_SOURCE.name(), message);
    e.initCause(cause);
    return e;
  }

  static ParseException toException(ErrorDetail detail) {
    return new ParseException((detail.category == null ? ErrorCategory.DATA_SOURCE : detail.category).name(), detail.message);
  }

  /** The error itself when it is a ParseException, else one with its message that keeps it. */
  static ParseException wrap(Throwable e) {
    return e instanceof ParseException ? (ParseException) e : wrap(getMessage(e), e);
  }

  /** The message of an error; its type when it has none. */
  static String getMessage(Throwable e) {
    return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
  }
}
