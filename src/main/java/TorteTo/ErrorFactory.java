package TorteTo;

/** Builds the errors the engine throws. */
final class ErrorFactory {
  /** An error whose message has {0}, {1}, ... filled from the arguments. */
  static ParseException create(ErrorCategory category, String message, Object... args) {
    for (int i = 0; i < args.length; i++) {
      message = message.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return new ParseException(category.name(), message);
  }
}
