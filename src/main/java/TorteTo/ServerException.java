package TorteTo;

/** A failure with a numeric error code. */
public class ServerException extends RuntimeException {
  private final int code;

  public ServerException(int code, String message) {
    super(message);
    this.code = code;
  }

  public ServerException(Throwable cause, int code, String message) {
    super(message, cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /** The message of a throwable, or its class name when it has none. */
  public static String messageOf(Throwable t) {
    return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
  }
}
