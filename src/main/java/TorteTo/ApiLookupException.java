package TorteTo;

/** A failure while a request to the API is worked out; the errors thrown are ParseExceptions. */
public class ApiLookupException extends Exception {
  public ApiLookupException(String message) {
    super(message);
  }
}
