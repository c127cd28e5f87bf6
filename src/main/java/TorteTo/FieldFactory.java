package TorteTo;

/** Makes the definitions of result columns. */
final class FieldFactory {
	/** The definition of result column number index, named and labelled as given and typed as its base definition. */
	static ColumnDefinition create(int index, Operand expression, Object source, String name, String label, ColumnDefinition base) {
		return new ColumnDefinition(name, label, base.getSqlType(), base.getPrecision(), base.getScale(), base.getNullable());
	}
}
