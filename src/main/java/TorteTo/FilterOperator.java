package TorteTo;

/** The operator of a comparison (OperatorKeyword). */
public enum FilterOperator {
  EQUAL, NOT_EQUAL, BIGGER, BIGGER_EQUAL, SMALLER, SMALLER_EQUAL, IN, NOT_IN, LIKE, IS_NULL, NONE
}
