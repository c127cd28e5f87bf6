package TorteTo;

/**
 * Certificate helpers for the CMS operations.
 */
public class CertificateUtils
{
	/**
	 * Returns "RSA" or "ECC" for the public key's algorithm, otherwise its OID.
	 */
	public static String getKeyAlgorithm(RecipientInfo.PublicKeyInfo keyInfo)
	{
		String oid = keyInfo.algorithm.algorithm.oid;
		if(oid.equals("1.2.840.113549.1.1.1"))
			return "RSA";
		if(oid.equals("1.2.840.10045.2.1"))
			return "ECC";
		return oid;
	}

	/**
	 * Returns the common name of a distinguished name, or the whole name when it has none.
	 */
	public static String subjectName(String dn)
	{
		for(String part : dn.split(","))
		{
			if(part.trim().startsWith("CN="))
				return part.trim().substring(3);
		}
		return dn;
	}
}
