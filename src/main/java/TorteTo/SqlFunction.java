package TorteTo;

/** A function of the library: a scalar one is invoked per row with its arguments' values, an aggregate one once with
 *  the list of its argument's values over the rows. */
public abstract class SqlFunction {
	private final boolean aggregate;
	private final int returnType;

	protected SqlFunction(boolean aggregate, int returnType) {
		this.aggregate = aggregate;
		this.returnType = returnType;
	}

	public boolean isAggregate() {
		return aggregate;
	}

	/** The java.sql.Types code of the result; -99 when it follows the arguments. */
	public int getReturnType(Object[] args) {
		return returnType;
	}

	public boolean acceptsArgs() {
		return true;
	}

	public boolean isDeterministic() {
		return true;
	}

	public abstract Object invoke(EvalContext context, Object[] args) throws Exception;
}
