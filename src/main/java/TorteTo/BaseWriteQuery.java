package TorteTo;

import java.util.ArrayList;

/** An INSERT, UPDATE or DELETE on a BigCommerce table, with its values and its WHERE's column = value pairs as rows. */
public class BaseWriteQuery extends WriteStatement
{
	protected ConnectionSettings connection;

	public BaseWriteQuery(StatementOwner parent)
	{
		super(parent);
	}

	public BaseWriteQuery(ConnectionSettings connection, WriteStatement statement)
	{
		super(null);
		copyFrom(statement);
		this.connection = connection;
	}

	/** Runs the statement on the connection's store (an INSERT as a BigCommerceInsertQuery); its result records. */
	public static RecordContext[] execute(WriteStatement statement, ConnectionSettings connection) throws Exception
	{
		return (statement.getOperation().equals("INSERT") ? new BigCommerceInsertQuery(connection, statement)
			: new BaseWriteQuery(connection, statement)).execute();
	}

	/**
	 * INSERT INTO Name#TEMP stages the row on the connection; an UPDATE whose value is the table's temp table
	 * (UPDATE Products SET Id = 'Products#TEMP') updates from the rows staged there.
	 */
	public RecordContext[] execute() throws Exception
	{
		String table = getTable().getTable().getName();
		RowValues values = getValueRows().first();
		if(getType() == StatementType.INSERT && Utils.endsWith(table, "#TEMP", true))
		{
			connection.getTempTables().computeIfAbsent(table.toLowerCase(), name -> new ArrayList<RecordContext>()).add(values);
			return new RecordContext[] {values};
		}
		ConfigContext context = new ConfigContext(connection);
		context.set("statement", this);
		if(getType() == StatementType.INSERT)
			return new BigCommerceInsertOperation().execute(context);
		for(String name : values.getFieldNames())
		{
			if(Utils.areEqual(values.get(name), table + "#TEMP"))
				return new CatalogUpdateRequest().execute(context);
		}
		return new ExistingRecordCheck().execute(context);
	}

	public StatementType getType()
	{
		return StatementType.valueOf(getOperation());
	}

	/** The row of VALUES or SET. */
	public Rows getValueRows()
	{
		Rows rows = new Rows();
		ColumnReference[] columns = getTable().getColumns();
		for(int i = 0; i < columns.length && i < getValues().size(); i++)
			rows.first().set(columns[i].getName(), getValues().get(i).getValue().getString(null));
		return rows;
	}

	/** The row of the WHERE's column = value comparisons joined by AND. */
	public Rows getCriteriaRows()
	{
		Rows rows = new Rows();
		addCriteria(rows.first(), getWhere());
		return rows;
	}

	private static void addCriteria(RowValues row, FilterExpression filter)
	{
		if(filter instanceof CompositeFilter && ((CompositeFilter)filter).getOperator() == LogicalOperator.And)
		{
			addCriteria(row, ((CompositeFilter)filter).getLeft());
			addCriteria(row, ((CompositeFilter)filter).getRight());
			return;
		}
		OperatorKeyword comparison = filter instanceof OperatorKeyword ? (OperatorKeyword)filter : null;
		if(comparison != null && comparison.getOperator() == FilterOperator.EQUAL && comparison.getLeft() instanceof ColumnExpression)
			row.set(((ColumnExpression)comparison.getLeft()).getName(), comparison.getRight().getValue().getString(null));
	}

	/** The rows of a statement (one); first() is the first. */
	public static class Rows extends ArrayList<RowValues>
	{
		Rows()
		{
			add(new RowValues());
		}

		public RowValues first()
		{
			return get(0);
		}
	}
}
