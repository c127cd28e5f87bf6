package TorteTo;

/** Reads a column's other:supportedoperators: the operators as SQL writes them, separated by commas. */
final class OperatorSupport {
    /** True when the list is empty or names the operator. */
    static boolean isSupported(final String operators, final FilterOperator operator) {
        return StringUtils.isNullOrEmpty(operators) || StringUtils.arrayContains(StringUtils.split(operators, ","), OperatorKeyword.toKeyword(operator), true);
    }
}
