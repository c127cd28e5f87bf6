package TorteTo;

/**
 * Settings shared by the CMS operations.
 */
public class CmsConstants
{
	/**
	 * One zero-length array shared by every user; it has no elements to change.
	 */
	public static final byte[] emptyLabel = new byte[0];

	/** Restricts content encryption to FIPS approved algorithms. */
	public static boolean fipsMode = false;
}
