package TorteTo;

import java.util.List;

/** One side of a comparison sent to the API: the column (its definition, name and API name in text), or the value in text (an IN list's in values). */
public class ColumnFilter
{
	public ColumnDefinition column;
	public String columnName;
	public String text;
	public List<String> values;

	public ColumnDefinition getColumn()
	{
		return column;
	}

	/**
	 * Returns text: the value on a value side, or the column's API name on a column side.
	 */
	public String getLiteral()
	{
		return text;
	}

	public List<String> getValues()
	{
		return values;
	}
}
