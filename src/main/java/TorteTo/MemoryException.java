package TorteTo;

/** Raised when a buffer cannot grow. */
class MemoryException extends RuntimeException {
  MemoryException(String message) {
    super(message);
  }
}
