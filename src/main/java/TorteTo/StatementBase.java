package TorteTo;

/** One parsed statement on a connection (its session); execute runs it through QueryExecutor. */
public class StatementBase
{
	protected ConnectionSettings session;
	protected ParameterSet parameterSet;
	protected ParameterSet parameterInfo;
	protected ColumnSet resultInfo;
	protected String kind;
	private SqlNode statement;

	public StatementBase()
	{
	}

	public StatementBase(ConnectionSettings session, SqlNode statement)
	{
		this.session = session;
		this.statement = statement;
		this.kind = statement instanceof WriteStatement ? ((WriteStatement) statement).getOperation() : "SELECT";
	}

	/** The parsed statement (a SelectQuery for a SELECT). */
	public SqlNode getPageInfo()
	{
		return statement;
	}

	/** The columns of the result; null until known. */
	public ColumnSet getResultInfo()
	{
		return resultInfo;
	}

	/** The parameters the statement takes; null for none. */
	public ParameterSet getParameterInfo()
	{
		return parameterInfo;
	}

	/** SELECT, INSERT, UPDATE, DELETE, UPSERT or EXEC. */
	public String getKind()
	{
		return kind;
	}

	/** 1 when the statement gives rows (a SELECT), else 0. */
	public int getFlags()
	{
		return "SELECT".equals(kind) ? 1 : 0;
	}

	public ResultHandle execute(ParameterSet parameters) throws Exception
	{
		this.parameterSet = parameters;
		return new ResultHandle(new QueryExecutor(session).execute(statement));
	}

	/** The next result of the statement; null, as a statement gives one. */
	public ResultHandle nextResult() throws Exception
	{
		return null;
	}

	public void close() throws Exception
	{
	}
}
