package TorteTo;

/** The result of executing a statement: its rows. */
public class ResultHandle
{
	private final RecordContext[] records;

	public ResultHandle(RecordContext[] records)
	{
		this.records = records;
	}

	public RecordContext[] getRecords()
	{
		return records;
	}
}
