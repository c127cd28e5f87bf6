package TorteTo;

/** An UPDATE or DELETE of one record, its body built as for an INSERT: prepare() readies the request or drops it (request null). */
public abstract class RestModifyOperation extends BigCommerceInsertOperation
{
	protected boolean recordFound;
	/** The result when no records come back: RowsAffected. */
	protected RecordContext resultHandler = new RecordContext();

	/** The records kept from the answer, else the result with the number of rows changed. */
	@Override
	public RecordContext[] execute(ConfigContext context) throws ParseException
	{
		ResultHelper.setRowCount(resultHandler, 1);
		RecordContext[] kept = super.execute(context);
		return kept.length > 0 ? kept : new RecordContext[] {resultHandler};
	}
}
