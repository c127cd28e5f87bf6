package TorteTo;

/** How a child table is read through its parent: the child's key column gets each value of the parent's column
 *  (of the parent rows the filter keeps); with no column, the filter is the row-value form
 *  WHERE (a, b) IN (SELECT x, y FROM Parent ...). */
public class Relationship {
	private final String column;
	private final String parentTable;
	private final String parentColumn;
	private final String filter;

	public Relationship(String column, String parentTable, String parentColumn) {
		this(column, parentTable, parentColumn, "");
	}

	public Relationship(String column, String parentTable, String parentColumn, String filter) {
		this.column = column;
		this.parentTable = parentTable;
		this.parentColumn = parentColumn;
		this.filter = filter;
	}

	public String getColumn() {
		return column;
	}

	public String getParentTable() {
		return parentTable;
	}

	public String getParentColumn() {
		return parentColumn;
	}

	public String getFilter() {
		return filter;
	}
}
