package TorteTo;

/** A function call the evaluator runs: it resolves its SqlFunction and its result type. */
public abstract class FunctionBase implements ArgumentExpression {
	public abstract SqlFunction resolveFunction(RowContext context) throws Exception;

	public abstract TypeInfo resolveTypeInfo(RowContext context) throws Exception;

	@Override
	public TypeInfo getTypeInfo(RowContext context) throws Exception {
		return resolveTypeInfo(context);
	}
}
