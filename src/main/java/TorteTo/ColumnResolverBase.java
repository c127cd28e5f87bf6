package TorteTo;

/** Finds the result definition of a query's column. */
abstract class ColumnResolverBase {
	public abstract ColumnDefinition resolveColumn(Context ctx, Column column) throws Exception;
}
