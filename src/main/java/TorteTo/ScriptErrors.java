/*
 * Wraps a formatter error as a ParseException, filling message placeholders with String.format.
 */
package TorteTo;

/** The errors formatters raise. */
class ScriptErrors {
  static ParseException create(String function, String message, Object[] args) {
    return new ParseException(function, String.format(message, args));
  }
}
