package TorteTo;

/** How long an IN list on a column may be to go to the API: up to the limit (RestrictedIn) or any (Ultimate). */
public class AccessRule
{
	public enum AccessLevel
	{
		RestrictedIn, Ultimate
	}

	private final AccessLevel level;
	private final int limit;

	public AccessRule(AccessLevel level, int limit)
	{
		this.level = level;
		this.limit = limit;
	}

	/** True when an IN list of this many values may go to the API. */
	public boolean allows(int values)
	{
		return level == AccessLevel.Ultimate || values <= limit;
	}
}
