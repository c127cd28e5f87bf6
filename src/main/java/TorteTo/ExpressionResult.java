package TorteTo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.Temporal;

/** A value as text with its DataType; the empty result (NULL) also stands for an unknown truth. */
public class ExpressionResult {
  private static final ExpressionResult EMPTY = new ExpressionResult(DataType.NULL, null);
  private final DataType type;
  private final String value;

  public ExpressionResult(DataType type, String value) {
    this.type = type;
    this.value = value;
  }

  public static ExpressionResult empty() {
    return EMPTY;
  }

  /** The result for a value of the data: null, Boolean, Number, a java.time date or anything else as text. */
  public static ExpressionResult of(Object value) {
    if (value == null) {
      return EMPTY;
    }
    if (value instanceof Boolean) {
      return new ExpressionResult(DataType.BOOLEAN, value.toString().toUpperCase());
    }
    if (value instanceof Number) {
      return new ExpressionResult(DataType.NUMBER, value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
    }
    return new ExpressionResult(value instanceof Temporal ? DataType.DATE : DataType.STRING, value.toString());
  }

  public DataType getType() {
    return type;
  }

  public boolean getBoolean(boolean defaultValue) {
    return type == DataType.BOOLEAN ? "TRUE".equals(value) : defaultValue;
  }

  public int getInt(int defaultValue) {
    try {
      return new BigDecimal(value).intValue();
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public String getString(String defaultValue) {
    return value == null ? defaultValue : value;
  }

  /** The value as data: null, BigDecimal, Boolean, LocalDateTime or String. */
  public Object toObject() throws ParseException {
    switch (type) {
      case NULL:
        return null;
      case NUMBER:
        return new BigDecimal(value);
      case BOOLEAN:
        return getBoolean(false);
      case DATE:
        return DateHelper.parse(value).getValue();
      default:
        return value;
    }
  }
}
