package TorteTo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.Hashtable;

/** Loads table metadata: the definitions of ApiTableRegistry's BigCommerce group and the column schema resource. */
public class OptionLoader
{
	private static final Hashtable<String, ColumnSet> schema = readSchema();

	/** The definition of a table, found through the group's aliases when resolveAlias is set; null for an unknown table. */
	public static TableInfo load(Object source, String tableName, boolean resolveAlias) throws ParseException
	{
		ApiTableRegistry registry = ApiTableRegistry.forBigCommerce();
		String title = resolveAlias ? registry.resolveAlias(tableName) : tableName;
		for(String[] row : registry.getDefinitionRows())
		{
			TableInfo table = new TableInfo();
			for(int i = 1; i + 1 < row.length; i += 2)
				table.put(row[i], row[i + 1]);
			if(Utils.equalsIgnoreCase(table.get("title"), title))
				return table;
		}
		return null;
	}

	/** The columns of a table (its definition's title without "Internal"); empty for an unknown table. */
	public static ColumnSet loadColumns(Object source, String tableName) throws ParseException
	{
		String title = ApiTableRegistry.forBigCommerce().resolveAlias(tableName);
		ColumnSet columns = title == null ? null : schema.get(title.replaceFirst("Internal$", "").toLowerCase());
		return columns == null ? new ColumnSet() : columns;
	}

	/** Reads a comparison of a column (definition, name, nameAttribute as text) with a value (text, or an IN list's values). */
	public static void resolveFilter(OperatorKeyword filter, ColumnFilter column, ColumnFilter values, ColumnSet catalog,
			FilterOperator operator, String nameAttribute) throws ParseException
	{
		column.column = catalog.lookup(filter.getColumnName());
		column.columnName = column.column.getName();
		column.text = column.column.getAttribute(nameAttribute);
		if(operator == FilterOperator.IN || operator == FilterOperator.NOT_IN)
		{
			values.values = new ArrayList<String>();
			for(Operand value : filter.getValues())
				values.values.add(literal(value));
		}
		else if(operator != FilterOperator.IS_NULL)
			values.text = literal(filter.getRight());
	}

	private static String literal(Operand value) throws ParseException
	{
		if(!(value instanceof Literal) || value.getValue().getType() == DataType.NULL)
			throw new ParseException("SQL", "Only a value can be compared here.");
		return value.getValue().getString(null);
	}

	/** Puts into result each column's value of the attribute (e.g. its JSON path), by column name. */
	public static void mapColumns(Hashtable<String, String> result, ColumnSet columns, String attribute)
	{
		for(ColumnDefinition column : columns)
		{
			if(column.get(attribute) != null)
				result.put(column.getName(), column.get(attribute));
		}
	}

	public static String getValue(RowValues row, String column)
	{
		return row.get(column);
	}

	/** How a value of the SQL type is written in a JSON body: numbers and booleans as they are, the rest as the default says. */
	public static JsonValueType toJsonType(int sqlType, JsonValueType defaultType)
	{
		return sqlType == java.sql.Types.INTEGER || sqlType == java.sql.Types.DECIMAL || sqlType == java.sql.Types.BOOLEAN ? JsonValueType.RAW
			: defaultType;
	}

	private static Hashtable<String, ColumnSet> readSchema()
	{
		Hashtable<String, ColumnSet> tables = new Hashtable<String, ColumnSet>();
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(
				OptionLoader.class.getResourceAsStream("bigcommerce-columns.txt"), StandardCharsets.UTF_8)))
		{
			String table = null;
			ColumnSet columns = null;
			String line;
			while((line = reader.readLine()) != null)
			{
				if(line.isEmpty() || line.startsWith("#"))
					continue;
				String[] parts = line.trim().split(" +");
				if(parts.length == 1)
				{
					table = parts[0];
					columns = new ColumnSet();
					tables.put(table.toLowerCase(), columns);
					continue;
				}
				String type = parts[1].replace("*", "").toUpperCase();
				ColumnDefinition column = new ColumnDefinition(table, parts[0], JDBCType.valueOf(type).getVendorTypeNumber(),
						parts[1].endsWith("*"));
				if(!parts[2].equals("-"))
					column.put("internalname", parts[2]);
				for(int i = 3; i < parts.length; i++)
				{
					int eq = parts[i].indexOf('=');
					column.put(eq < 0 ? parts[i] : parts[i].substring(0, eq), eq < 0 ? "true" : parts[i].substring(eq + 1));
				}
				columns.add(column);
			}
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return tables;
	}

	/** A value kept for the statement in its options; null when none was set. */
	public static Object getOption(Options options, String name)
	{
		return options.get(name);
	}

	public static void setOption(Options options, String name, Object value)
	{
		options.put(name, value);
	}
}
