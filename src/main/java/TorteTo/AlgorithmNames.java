/*
 * Maps a content encryption algorithm OID string to a short readable name. Any OID not listed
 * comes back unchanged, so a non-null argument never gives null.
 */
package TorteTo;

/**
 * Readable names of the content encryption algorithm OIDs.
 */
public class AlgorithmNames
{
	public static String getName(String oid)
	{
		// A switch on a null string throws NullPointerException.
		switch(oid)
		{
			case "1.2.840.113549.3.7":
				return "3DES";
			case "1.3.14.3.2.7":
				return "DES";
			case "1.2.840.113549.3.2":
				return "RC2";
			case "1.2.840.113549.3.4":
				return "RC4";
			case "2.16.840.1.101.3.4.1.2":
				return "AES-128-CBC";
			case "2.16.840.1.101.3.4.1.22":
				return "AES-192-CBC";
			case "2.16.840.1.101.3.4.1.42":
				return "AES-256-CBC";
			case "2.16.840.1.101.3.4.1.6":
				return "AES-128-GCM";
			case "2.16.840.1.101.3.4.1.26":
				return "AES-192-GCM";
			case "2.16.840.1.101.3.4.1.46":
				return "AES-256-GCM";
			default:
				return oid;
		}
	}
}
