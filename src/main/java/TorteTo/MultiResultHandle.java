package TorteTo;

/** The result of the current statement of a MultiStatement. */
public class MultiResultHandle extends ResultHandle
{
	public MultiResultHandle(MultiStatement statement, ResultHandle result)
	{
		super(result.getRecords());
	}
}
