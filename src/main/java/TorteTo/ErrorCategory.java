package TorteTo;

/** The area an error comes from. */
public enum ErrorCategory {
  OAUTH,
  SQL,
  STMT,
  DATA_SOURCE
}
