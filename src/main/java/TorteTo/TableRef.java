/*
 * Pairs a table identifier with the column references that belong to it, for use as a node in an
 * SQL tree.
 */
package TorteTo;

public final class TableRef implements SqlNode
{
	private TableIdentifier table;
	private ColumnReference[] columns;

	public TableRef(TableIdentifier table, ColumnReference[] columns)
	{
		this.table = table;
		this.columns = columns;
	}

	public TableIdentifier getTable()
	{
		return this.table;
	}

	public ColumnReference[] getColumns() {
		return this.columns;
	}

	@Override
	public Object clone()
	{
		// Each column reference is cloned, but the table identifier is shared with the original.
		ColumnReference[] cols = new ColumnReference[this.columns.length];
		for (int i = 0; i < cols.length; i++)
		{
			cols[i] = ((ColumnReference)this.columns[i].clone());
		}
		return new TableRef(this.table, cols);
	}
}
