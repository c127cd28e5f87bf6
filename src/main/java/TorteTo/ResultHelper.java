package TorteTo;

/** Sets what a write statement reports. */
class ResultHelper
{
	/** The number of rows the statement changed, as the result record's RowsAffected. */
	static void setRowCount(RecordContext result, int count)
	{
		result.set("RowsAffected", String.valueOf(count));
	}
}
