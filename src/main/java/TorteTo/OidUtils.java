/*
 * Maps a digest name to its OID string, ignoring case and hyphens. Unknown names give null.
 */
package TorteTo;

/**
 * Object identifiers of algorithms named by the caller.
 */
public class OidUtils
{
	public static String oidForDigest(String digest)
	{
		// "SHA-256" and "sha256" both normalise to "sha256".
		switch(digest.toLowerCase().replace("-", ""))
		{
			case "sha1":
				return "1.3.14.3.2.26";
			case "sha256":
				return "2.16.840.1.101.3.4.2.1";
			case "sha384":
				return "2.16.840.1.101.3.4.2.2";
			case "sha512":
				return "2.16.840.1.101.3.4.2.3";
			case "sha224":
				return "2.16.840.1.101.3.4.2.4";
			default:
				return null;
		}
	}
}
