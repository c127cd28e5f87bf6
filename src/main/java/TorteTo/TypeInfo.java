package TorteTo;

/** The SQL type of a value: a java.sql.Types code (-99 unknown), precision, scale and nullability. */
public class TypeInfo {
	static final TypeInfo UNKNOWN = new TypeInfo(-99, 0, 0, 1);

	public final int sqlType;
	public final int precision;
	public final int scale;
	public final int nullable;

	public TypeInfo(int sqlType, int precision, int scale, int nullable) {
		this.sqlType = sqlType;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
	}
}
