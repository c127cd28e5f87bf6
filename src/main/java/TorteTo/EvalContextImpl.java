package TorteTo;

/** The EvalContext of a query, in its schema. */
public class EvalContextImpl extends EvalContext {
	protected final SchemaContext schema;

	public EvalContextImpl(SchemaContext schema) {
		this.schema = schema;
	}
}
