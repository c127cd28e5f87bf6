package TorteTo;

/** The kind of an ExpressionResult. */
public enum DataType {
  NULL, STRING, NUMBER, BOOLEAN, DATE
}
