/*
 * Runs a list of statements one at a time behind a single statement. The constructor makes the
 * first statement current. nextStatement moves on and copies that statement's result info,
 * parameter info and kind. execute runs the current statement and wraps its result in a
 * MultiResultHandle. getFlags combines the flags of all statements, and close closes all of them.
 */
package TorteTo;

public class MultiStatement extends StatementBase
{

	private StatementBase[] statements;

	private MultiResultHandle cursor;

	private int index = -1;

	public MultiStatement(ConnectionSettings session, StatementBase[] statements) throws Exception
	{
		this.session = session;
		this.statements = statements;
		this.cursor = null;
		// Starting at 0 instead of -1 means the first statement can be executed without calling
		// nextStatement.
		this.index = 0;
	}

	public boolean nextStatement()
	{
		this.index += 1;
		if ((this.index > -1) && (this.index < this.statements.length))
		{
			StatementBase c = currentStatement();
			this.resultInfo = c.getResultInfo();
			this.parameterInfo = c.getParameterInfo();
			this.kind = c.getKind();
			return true;
		}
		this.resultInfo = null;
		// -2 marks the end of the list, so currentStatement returns null and execute throws.
		this.index = -2;
		return false;
	}

	public StatementBase currentStatement()
	{
		if (this.statements == null)
			return null;
		if ((this.index < this.statements.length) && (this.index >= 0))
			return this.statements[this.index];
		return null;
	}

	@Override
	public ResultHandle execute(ParameterSet parameters) throws Exception
	{
		this.parameterSet = parameters;
		StatementBase c = currentStatement();
		if (c == null)
			throw ErrorFactory.create(ErrorCategory.STMT, "No statement to execute.");
		ResultHandle m = c.execute(this.parameterSet);
		cursor = new MultiResultHandle(this, m);
		return cursor;
	}

	@Override
	public int getFlags()
	{
		int flag = 0;
		if (this.statements != null)
		{
			// ORs together every statement's flags, so a flag is reported if any statement sets
			// it.
			for (StatementBase c : this.statements)
				flag |= c.getFlags();
		}
		return flag;
	}

	@Override
	public void close() throws Exception
	{
		Exception ex = null;
		if (this.statements != null)
		{
			// Every statement is closed even when an earlier one fails. Only the first exception
			// is kept, and it is rethrown after all are closed.
			for (StatementBase c : this.statements)
				try
				{
					c.close();
				}
				catch(Exception e)
				{
					if (ex == null)
						ex = e;
				}

			this.index = -1;
			this.statements = null;
			this.resultInfo = null;
		}

		if (ex != null)
			throw ex;
	}

	@Override
	public ResultHandle nextResult() throws Exception
	{
		return null;
	}
}
