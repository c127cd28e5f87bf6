package TorteTo;

/** Static checks on operands. */
final class OperandHelper {
  /** True when there is no operand. */
  static boolean isEmpty(Operand operand) {
    return operand == null;
  }
}
