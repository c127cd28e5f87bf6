/*
 * Negates a boolean filter expression. isTrue reports whether the operand is valid under
 * ConditionEvaluator, and evaluate returns the inverted boolean, or an empty result when the
 * operand is invalid or not boolean.
 */
package TorteTo;

public final class NotExpression extends BaseExpression {
    private final FilterExpression operand;

    public NotExpression(FilterExpression operand) {
        this.operand = operand;
    }

    @Override
    public boolean isTrue() {
        return isTrue(false);
    }

    /**
     * Returns the operand's validity, not its negated value.
     */
    @Override
    public boolean isTrue(boolean ignoreCase) {
        return ConditionEvaluator.isValid(operand, ignoreCase);
    }

    @Override
    public ExpressionResult evaluate() {
        return evaluate(false);
    }

    @Override
    public ExpressionResult evaluate(boolean ignoreCase) {
        // An invalid operand and a non-boolean result both fall through to the empty result.
        if (ConditionEvaluator.isValid(operand, ignoreCase)) {
            ExpressionResult operandResult = ConditionEvaluator.evaluate(operand, ignoreCase);
            if (DataType.BOOLEAN == operandResult.getType()) {
                boolean flag = false;
                try {
                    // If reading the boolean throws, flag stays false and the result is TRUE.
                    flag = operandResult.getBoolean(false);
                } catch (Exception ignored) {
                }
                // Negate the operand's boolean value
                if (flag) {
                    return new ExpressionResult(DataType.BOOLEAN, "FALSE");
                }
                return new ExpressionResult(DataType.BOOLEAN, "TRUE");
            }
        }
        return ExpressionResult.empty();
    }

    @Override
    public void accept(ExpressionVisitor v) throws Exception {
        // Passes the visitor to the operand only, not to this node, and skips operands that are
        // not BaseExpression.
        if (operand instanceof BaseExpression) {
            ((BaseExpression) operand).accept(v);
        }
    }

    public FilterExpression getOperand() {
        return operand;
    }

    @Override
    public Object clone() {
        // Copies the operand too, and a null operand stays null in the copy.
        FilterExpression clonedOperand = operand != null ? (FilterExpression) operand.clone() : null;
        return new NotExpression(clonedOperand);
    }
}
