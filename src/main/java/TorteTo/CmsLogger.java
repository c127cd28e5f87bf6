package TorteTo;

/**
 * Receives the log messages of CMS operations up to its level.
 */
public interface CmsLogger
{
	int getLevel();

	boolean isEnabled();

	void log(int level, String message, String category);
}
