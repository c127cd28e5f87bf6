package TorteTo;

/** The declared type of a column definition; the name NamedDataHolder uses for a TypeInfo. */
public class SqlType extends TypeInfo implements Cloneable {
	public SqlType(int sqlType, int precision, int scale, int nullable) {
		super(sqlType, precision, scale, nullable);
	}

	@Override
	public Object clone() {
		return new SqlType(sqlType, precision, scale, nullable);
	}
}
