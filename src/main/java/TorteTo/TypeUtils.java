package TorteTo;

/** Static helpers on SQL types and table names. */
final class TypeUtils {
	/** Precision, scale and nullability of a SQL type: the given ones, else 0, 0 and nullable. */
	static int[] resolve(SchemaInfo schema, int sqlType, Integer precision, Integer scale, Integer nullable, boolean strict) {
		return new int[] {precision == null ? 0 : precision, scale == null ? 0 : scale, nullable == null ? 1 : nullable};
	}

	/** True when the reference names a table. */
	static boolean isCoercible(String catalog, String schema, String table) {
		return table != null && !table.isEmpty();
	}
}
