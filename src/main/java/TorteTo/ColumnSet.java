/*
 * Keeps a table's column definitions in order and finds one by case-insensitive name; getColumn
 * returns null for an unknown name, while lookup and the helpers built on it throw a
 * ParseException.
 */
package TorteTo;

import java.util.ArrayList;

/** The columns of a table, found by name in any case. */
public class ColumnSet extends ArrayList<ColumnDefinition>
{
	public ColumnDefinition getColumn(String name)
	{
		for(ColumnDefinition column : this)
		{
			// A linear scan returns the first match, so of two names differing only in case the
			// earlier column wins.
			if(column.getName().equalsIgnoreCase(name))
				return column;
		}
		return null;
	}

	public ColumnDefinition lookup(String name) throws ParseException
	{
		ColumnDefinition column = getColumn(name);
		if(column == null)
			throw new ParseException("COLUMN", "Unknown column '" + name + "'.");
		return column;
	}

	public String getColumnAttribute(String column, String name) throws ParseException
	{
		return lookup(column).get(name);
	}

	public int getColumnType(String column) throws ParseException
	{
		return lookup(column).getSqlType();
	}
}
