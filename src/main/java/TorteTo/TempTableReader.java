package TorteTo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/** Reads the rows staged in a connection's temp tables (INSERT INTO Name#TEMP ...), by the temp table's name in any case. */
public class TempTableReader
{
	private final Hashtable<String, ArrayList<RecordContext>> tables;
	private int position;

	public TempTableReader(Hashtable<String, ArrayList<RecordContext>> tables)
	{
		this.tables = tables;
	}

	/** The rows from where the last read left off, null when there are none; each read moves on by one batch (a batch update sends 10 rows a request). */
	public RecordContext[] readRecords(String name)
	{
		RecordContext[] rows = read(tables, name, null, null, true, true);
		int from = position;
		position += 10;
		return from < rows.length ? Arrays.copyOfRange(rows, from, rows.length) : null;
	}

	/** The rows staged under the name; none when nothing is. (The column, filter and flags are not read here.) */
	public static RecordContext[] read(Hashtable<String, ArrayList<RecordContext>> tables, String name, String column, String filter,
		boolean ignoreCase, boolean all)
	{
		ArrayList<RecordContext> rows = tables.get(name.toLowerCase());
		return rows == null ? new RecordContext[0] : rows.toArray(new RecordContext[0]);
	}
}
