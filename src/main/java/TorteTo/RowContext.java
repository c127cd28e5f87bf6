package TorteTo;

import java.util.Map;

/** The row being evaluated: its values by column name, the schema's functions and the query's result columns. */
public class RowContext implements ValueFactory {
	private final SchemaContext schema;
	private final ColumnResolverBase columns;
	private Map<String, Object> row;

	RowContext(SchemaContext schema, ColumnResolverBase columns) {
		this.schema = schema;
		this.columns = columns;
	}

	/** Moves to a row. */
	RowContext at(Map<String, Object> row) {
		this.row = row;
		return this;
	}

	/** The value of the column of that name, in any letter case; * gives the whole row. */
	@Override
	public Object convert(String name) {
		if ("*".equals(name) || row.containsKey(name)) {
			return "*".equals(name) ? row : row.get(name);
		}
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return null;
	}

	@Override
	public Object convert(Object value, DateHelper format) throws Exception {
		return DateHelper.parse(value).getValue();
	}

	/** The result definition of a column of the query. */
	public ColumnDefinition getColumn(FilterNode column) throws Exception {
		return columns.resolveColumn(null, (Column) column);
	}

	/** Text arguments are left for the functions to read. */
	public boolean isConvertingStrings() {
		return false;
	}

	public ValueFactory getConverter() {
		return this;
	}

	public SchemaInfo getSchema() {
		return schema;
	}

	public SqlFunction getFunction(AggregateFunction function) {
		return schema.getFunction(function.getName());
	}

	/** The filter with each operand replaced by its value on this row. */
	FilterExpression bind(FilterExpression filter) throws Exception {
		return new QueryRewriter() {
			@Override
			protected Operand rewriteOperand(Operand operand) throws Exception {
				return new Literal(ExpressionResult.of(operand.evaluate(RowContext.this, RowContext.this)));
			}
		}.rewriteFilter(filter);
	}
}
