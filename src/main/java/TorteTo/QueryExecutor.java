package TorteTo;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Runs SQL on a BigCommerce connection: query(sql, connection) runs each statement (a; b through MultiStatement) and
 *  gives their rows. A SELECT is planned (what the API does), its table read page by page (PaginatedRecordSource), a
 *  child table without its parent key once per parent row (ReferenceResolver), and the engine does the rest. */
public class QueryExecutor
{
	private final ConnectionSettings connection;

	public QueryExecutor(ConnectionSettings connection)
	{
		this.connection = connection;
	}

	public static RecordContext[] query(String sql, ConnectionSettings connection) throws ParseException
	{
		try
		{
			SqlParser parser = new SqlParser(sql);
			ArrayList<StatementBase> statements = new ArrayList<StatementBase>();
			do
				statements.add(new StatementBase(connection, parser.parseStatement()));
			while(!parser.atEnd());
			MultiStatement statement = new MultiStatement(connection, statements.toArray(new StatementBase[0]));
			ArrayList<RecordContext> rows = new ArrayList<RecordContext>();
			try
			{
				do
					rows.addAll(Arrays.asList(statement.execute(null).getRecords()));
				while(statement.nextStatement());
			}
			finally
			{
				statement.close();
			}
			return rows.toArray(new RecordContext[0]);
		}
		catch(Exception e)
		{
			throw ErrorFactory.wrap(e);
		}
	}

	/** Plans a SELECT for a URL builder: fills the builder with what the API does; the plan holds the rest. */
	static QueryPlan plan(SelectQuery select, RestQuery query, ConnectionSettings connection) throws ParseException
	{
		BigCommerceQueryHandler handler = new BigCommerceQueryHandler();
		handler.setSettings(connection);
		try
		{
			return handler.plan(new QueryRequest(select, query));
		}
		catch(Exception e)
		{
			throw ErrorFactory.wrap(e);
		}
	}

	/** Runs one parsed statement (SELECT, or INSERT / UPDATE / DELETE through BaseWriteQuery) and gives its rows. */
	public RecordContext[] execute(SqlNode statement) throws Exception
	{
		if(statement instanceof WriteStatement && "INSERT UPDATE DELETE".contains(((WriteStatement) statement).getOperation()))
			return BaseWriteQuery.execute((WriteStatement) statement, connection);
		if(!(statement instanceof SelectQuery))
			throw ErrorFactory.create(ErrorCategory.STMT, "Only SELECT statements can run.");
		SelectQuery select = (SelectQuery) statement;
		// a child table read per parent row leaves the whole query to the engine, else it does what the plan left
		ArrayList<RecordContext> rows = new ReferenceResolver(new ConfigContext(connection), this).read(select);
		SelectQuery rest = select;
		if(rows == null)
		{
			rest = plan(select, new RestQuery(), connection).getRemaining();
			rows = read(select);
		}
		ColumnSet schema = OptionLoader.loadColumns(connection, select.getContext().getName());
		ArrayList<Map<String, Object>> typed = new ArrayList<Map<String, Object>>();
		for(RecordContext record : rows)
		{
			LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
			for(String name : record.getFieldNames())
				row.put(name, value(record.get(name), schema.getColumn(name)));
			typed.add(row);
		}
		ArrayList<RecordContext> result = new ArrayList<RecordContext>();
		for(Map<String, Object> row : QueryEngine.select(rest, typed))
		{
			RecordContext record = new RecordContext();
			for(Map.Entry<String, Object> field : row.entrySet())
			{
				Object value = field.getValue();
				record.set(field.getKey(), value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value == null ? null : value.toString());
			}
			result.add(record);
		}
		return result.toArray(new RecordContext[0]);
	}

	/** The rows of the table a SELECT reads, all its pages; they stop at LIMIT rows only when the API does all the rest. */
	ArrayList<RecordContext> read(SelectQuery select) throws ParseException
	{
		Operand limit = select.getLimit();
		if(!plan(select, new RestQuery(), connection).isLimitPushed())
			select.setLimit(null);
		ConfigContext context = new ConfigContext(connection);
		context.set("statement", new StatementBase(connection, select));
		try
		{
			return RestPager.readPages(context, PaginatedRecordSource::new, Utils.toInt(connection.get("MaxThreads"), 5));
		}
		finally
		{
			select.setLimit(limit);
		}
	}

	// a value as the engine compares it: numbers and booleans typed by the column, the rest as text
	private static Object value(String text, ColumnDefinition column)
	{
		if(text == null || column == null)
			return text;
		if(column.getSqlType() == Types.BOOLEAN)
			return Boolean.valueOf(text);
		if(column.getSqlType() != Types.INTEGER && column.getSqlType() != Types.DECIMAL)
			return text;
		try
		{
			return new BigDecimal(text);
		}
		catch(NumberFormatException e)
		{
			return text;
		}
	}
}
