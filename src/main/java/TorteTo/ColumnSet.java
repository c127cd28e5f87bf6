package TorteTo;

import java.util.ArrayList;

/** The columns of a table, found by name in any case. */
public class ColumnSet extends ArrayList<ColumnDefinition>
{
	public ColumnDefinition getColumn(String name)
	{
		for(ColumnDefinition column : this)
		{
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
}
