package TorteTo;

/** The values of one row of a write statement, by column name. */
public class RowValues extends RecordContext
{
}
