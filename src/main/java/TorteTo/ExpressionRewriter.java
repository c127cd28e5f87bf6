package TorteTo;

/** Rewrites a column (a function call) into another operand; the parser applies one to every call it reads. */
interface ExpressionRewriter {
  Operand rewrite(Column column) throws Exception;

  boolean isDateArithmetic(Column column);
}
