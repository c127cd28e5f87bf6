package TorteTo;

/** Something the evaluator computes on a row: any operand, such as a function argument. */
public interface ArgumentExpression {
	Object evaluate(RowContext context, ValueFactory converter) throws Exception;

	TypeInfo getTypeInfo(RowContext context) throws Exception;

	boolean isConstant() throws Exception;
}
