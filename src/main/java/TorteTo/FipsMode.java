package TorteTo;

/**
 * Whether FIPS mode is on; then 3DES is allowed beside AES.
 */
public class FipsMode
{
	public static boolean isEnabled()
	{
		return CmsConstants.fipsMode;
	}
}
