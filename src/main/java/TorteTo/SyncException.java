package TorteTo;

/** A failure of a synchronized stream, with an error code. */
class SyncException extends ServerException {
  SyncException(int code, String message) {
    super(code, message);
  }
}
