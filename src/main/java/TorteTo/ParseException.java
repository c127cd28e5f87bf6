package TorteTo;

/** A failure while parsing or running a query or script; carries a short code beside the message. */
public class ParseException extends ApiLookupException {
  private final String code;

  public ParseException(String code, String message) {
    super(message);
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
