package TorteTo;

/** A column of a table's schema: its name, SQL type (java.sql.Types), key flag and attributes. */
public class ColumnDefinition extends OptionSet
{
	private String tableName;
	private String name;
	private int sqlType;
	private boolean key;
	private String label;

	public ColumnDefinition(String tableName, String name, int sqlType, boolean key)
	{
		this.tableName = tableName;
		this.name = name;
		this.sqlType = sqlType;
		this.key = key;
	}

	public String getTableName()
	{
		return tableName;
	}

	public String getName()
	{
		return name;
	}

	/** The column's path in a row: its name (an Admin API query takes it as the field's alias). */
	public String getPath()
	{
		return name;
	}

	public int getSqlType()
	{
		return sqlType;
	}

	public boolean isKey()
	{
		return key;
	}

	public boolean isPrimaryKey()
	{
		return key;
	}

	/** True when the column's value goes into the request path rather than the body. */
	public boolean isUrlParameter()
	{
		return Utils.toBoolean(get("urlparameter"), false);
	}

	/** The label of a result column: its alias; the name when it has none. */
	public String getLabel()
	{
		return label == null ? name : label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public int getPrecision()
	{
		return Utils.toInt(get("precision"), 0);
	}

	public int getScale()
	{
		return Utils.toInt(get("scale"), 0);
	}

	/** 0 for a key column (never null), else 1 (nullable). */
	public int getNullable()
	{
		return key ? 0 : 1;
	}

	public int getType()
	{
		return sqlType;
	}
}
