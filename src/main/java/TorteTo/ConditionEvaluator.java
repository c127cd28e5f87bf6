package TorteTo;

import java.math.BigDecimal;

/** Evaluates filter trees whose operands are bound to values, and compares values. */
final class ConditionEvaluator {
  /** True when the filter can be evaluated (its operands are bound). */
  static boolean isValid(FilterExpression filter, boolean ignoreCase) {
    return filter instanceof BaseExpression && ((BaseExpression) filter).isTrue(ignoreCase);
  }

  /** TRUE, FALSE or empty (unknown). */
  static ExpressionResult evaluate(FilterExpression filter, boolean ignoreCase) {
    return ((BaseExpression) filter).evaluate(ignoreCase);
  }

  /** True for a name that SQL keeps as a keyword. */
  static boolean isReserved(String name) {
    return SqlParser.KEYWORDS.contains(name.toUpperCase());
  }

  static ExpressionResult of(boolean value) {
    return new ExpressionResult(DataType.BOOLEAN, value ? "TRUE" : "FALSE");
  }

  /** The truth of a result; null when it is unknown. */
  static Boolean truth(ExpressionResult result) {
    return result.getType() == DataType.BOOLEAN ? result.getBoolean(false) : null;
  }

  /** Compares as dates when either is a date, as numbers when either is a number, else as text; null when either is NULL. */
  static Integer compare(ExpressionResult a, ExpressionResult b, boolean ignoreCase) {
    if (a.getType() == DataType.NULL || b.getType() == DataType.NULL) {
      return null;
    }
    String x = a.getString("");
    String y = b.getString("");
    try {
      if (a.getType() == DataType.DATE || b.getType() == DataType.DATE) {
        return DateHelper.parse(x).getValue().compareTo(DateHelper.parse(y).getValue());
      }
      if (a.getType() == DataType.NUMBER || b.getType() == DataType.NUMBER) {
        return new BigDecimal(x).compareTo(new BigDecimal(y));
      }
    } catch (Exception e) {
      // not both dates or numbers: compared as text
    }
    ignoreCase |= a.getType() == DataType.BOOLEAN || b.getType() == DataType.BOOLEAN;
    return ignoreCase ? x.compareToIgnoreCase(y) : x.compareTo(y);
  }
}
