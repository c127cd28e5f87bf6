/*
 * Evaluates a SQL function call for one row. The function is looked up once from the row context
 * and cached. An aggregate reads its already computed column from the row, while any other
 * function evaluates each argument expression into a reused array and is then invoked.
 * resolveTypeInfo caches the return type: it takes the function's declared type, else the
 * aggregate column's type, else the first argument with a usable type, else a type built by
 * TypeUtils. A single EvalContext is created on first use and reused, and its return type is set
 * only while invoke runs.
 */
package TorteTo;

import java.sql.Types;
import java.util.List;

public class FunctionExpression extends FunctionBase {
	protected final AggregateFunction column;
	protected final Object[] args;
	private final String functionName;
	private final List<ArgumentExpression> arguments;
	private SqlFunction function;
	private TypeInfo typeInfo;
	private EvalContext evalContext;

	public FunctionExpression(AggregateFunction col, String functionName, List<ArgumentExpression> args) {
		this.column = col;
		this.functionName = functionName;
		arguments = args;
		function = null; // resolve it later
		// Sized once to the argument count, so evaluate overwrites the same slots on each call. A
		// null argument list gives a zero-length array, and the evaluate loop then does nothing.
		this.args = new Object[arguments == null ? 0 : args.size()];
		evalContext = null;
	}

	@Override
	public Object evaluate(RowContext context, ValueFactory converter) throws Exception {
		SqlFunction fn = resolveFunction(context);

		// An aggregate's arguments are not evaluated here; its value is read from the row column
		// matched to this expression's column node.
		if (fn.isAggregate()) {
			ColumnDefinition cf = context.getColumn((FilterNode) column);
			if (cf == null) {
				throw ErrorFactory.create(ErrorCategory.SQL, "Unable to find the '{0}' column in the ResultSet.", new Object[]{column.getName()});
			}
			return converter.convert(cf.getName());
		}

		int[] argTypes = null;
		if (fn instanceof IndexedFunction) {
			argTypes = ((IndexedFunction) fn).getIndexes();
		}

		for (int i = 0; i < this.args.length; i++) {
			ArgumentExpression expr = arguments.get(i);
			Object obj = expr == null ? null : expr.evaluate(context, converter);
			// Conversion happens only when four things hold: the function declares per-position
			// types, the position is within them, the context converts strings, and the argument
			// is a TypedArgument. Even then, only a VARCHAR string passed where TIMESTAMP is
			// declared is converted.
			if (argTypes != null && i < argTypes.length && context.isConvertingStrings() && expr instanceof TypedArgument) {
				TypeInfo ti = expr.getTypeInfo(context);
				if (ti.sqlType == Types.VARCHAR && argTypes[i] == Types.TIMESTAMP && obj instanceof String) {
					// only convert this special case
					obj = context.getConverter().convert(obj, null);
				}
			}
			this.args[i] = obj;
		}

		EvalContext fc = getContext(context);
		// The return type is cleared in finally because the context is shared across calls, so a
		// later call never sees a stale type, even when invoke throws.
		fc.setReturnType(resolveTypeInfo(context));
		try {
			return fn.invoke(fc, args);
		} finally {
			fc.setReturnType(null);
		}
	}

	@Override
	public TypeInfo resolveTypeInfo(RowContext context) throws Exception {
		if (typeInfo == null) {
			SchemaInfo schema = context.getSchema();
			SqlFunction fn = resolveFunction(context);

			// getReturnType receives the args array, which holds the values from the last evaluate
			// call, or nulls if evaluate has not run yet.
			int sqlType = fn.getReturnType(args);

			// When the function reports -99, its type is taken from the aggregate's row column or
			// from the first argument whose own type is not -99.
			if (-99 == sqlType) {
				if (fn.isAggregate()) {
					ColumnDefinition cf = context.getColumn((FilterNode) column);
					if (cf != null) {
						typeInfo = new TypeInfo(cf.getSqlType(), cf.getPrecision(), cf.getScale(), cf.getNullable());
					}
				}

				if (typeInfo == null && fn.acceptsArgs() && arguments != null) {
					for (int i = 0; i < arguments.size(); i++) {
						TypeInfo argType = arguments.get(i) == null ? null : arguments.get(i).getTypeInfo(context);
						if (argType != null && -99 != argType.sqlType) {
							typeInfo = argType;
							break;
						}
					}
				}
			}

			// parts from TypeUtils.resolve fill the precision, scale and nullable positions of
			// TypeInfo, in the same order used for the column-based TypeInfo above.
			if (typeInfo == null) {
				int[] parts = TypeUtils.resolve(schema, sqlType, null, null, null, false);
				typeInfo = new TypeInfo(sqlType, parts[0], parts[1], parts[2]);
			}
		}
		return typeInfo;
	}

	@Override
	public SqlFunction resolveFunction(RowContext context) throws Exception {
		if (this.function == null) {
			function = context.getFunction(column);
			if (function == null) {
				throw ErrorFactory.create(ErrorCategory.SQL, "The function '{0}' is not supported.", new Object[]{functionName});
			}
		}
		return function;
	}

	@Override
	public boolean isConstant() throws Exception {
		// If the function has not been resolved yet, this check is skipped and only the arguments
		// decide. A null argument counts as not constant, and an empty argument list gives true.
		if (function != null && function.isDeterministic() == false) {
			return false;
		}
		for (int i = 0; i < getArgCount(); i++) {
			ArgumentExpression arg = arguments.get(i);
			if (arg == null || arg.isConstant() == false) {
				return false;
			}
		}
		return true;
	}

	protected int getArgCount() {
		return arguments != null ? arguments.size() : 0;
	}

	protected ArgumentExpression getArgument(int n) {
		return arguments.get(n);
	}

	/**
	 * Created once per expression from the row context's schema, and then reused for every later
	 * evaluate call.
	 */
	protected EvalContext getContext(RowContext context) {
		if (evalContext == null) {
			evalContext = new EvalContextImpl((SchemaContext) context.getSchema());
		}
		return evalContext;
	}

}
