package TorteTo;

/** What a function sees while it runs: the type its result must have. */
public class EvalContext {
	protected TypeInfo returnType;

	public void setReturnType(TypeInfo returnType) {
		this.returnType = returnType;
	}
}
