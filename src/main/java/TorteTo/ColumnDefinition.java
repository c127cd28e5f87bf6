package TorteTo;

/** A column of a result: its name, label and SQL type. */
public class ColumnDefinition {
	private final String name;
	private final String label;
	private final int sqlType;
	private final int precision;
	private final int scale;
	private final int nullable;

	public ColumnDefinition(String name, String label, int sqlType, int precision, int scale, int nullable) {
		this.name = name;
		this.label = label;
		this.sqlType = sqlType;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public int getSqlType() {
		return sqlType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public int getNullable() {
		return nullable;
	}
}
