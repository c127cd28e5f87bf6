package TorteTo;

/** Makes the definitions of result columns. */
final class FieldFactory {
	/** The definition of result column number index, named and labelled as given and with the table, type and key of its base definition. */
	static ColumnDefinition create(int index, Operand expression, Object source, String name, String label, ColumnDefinition base) {
		ColumnDefinition column = new ColumnDefinition(base.getTableName(), name, base.getSqlType(), base.isKey());
		column.setLabel(label);
		return column;
	}
}
