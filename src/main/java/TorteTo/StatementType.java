package TorteTo;

/** The kind of statement a request is built for. */
public enum StatementType {
  SELECT, INSERT, UPDATE, DELETE
}
