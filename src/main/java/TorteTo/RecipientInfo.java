/*
 * Copies a parsed X.509 certificate's serial number, issuer and subject public key into info,
 * which stays null until decode runs.
 */
package TorteTo;

import java.util.Arrays;

/**
 * The fields of a recipient's X.509 certificate that its recipient info is built from.
 */
public class RecipientInfo
{
	public CertInfo info = null;

	public static class CertInfo
	{
		public AsnInteger serialNumber = new AsnInteger();
		public DistinguishedName issuer = new DistinguishedName();
		public PublicKeyInfo publicKeyInfo = new PublicKeyInfo();
	}

	public static class PublicKeyInfo
	{
		public AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
		public AsnObject publicKey = null;
	}

	/**
	 * Reads serial number, issuer and subject public key info from a parsed certificate.
	 */
	public void decode(AsnObject cert)
	{
		AsnObject[] tbs = cert.children()[0].children();
		// A TBSCertificate opens with an optional explicit version tagged 0xA0. When it is
		// present, every later field sits one place further on, so the serial is at first, the
		// issuer at first+2 and the key info at first+5.
		int first = (tbs[0].tag == 0xA0) ? 1 : 0;
		info = new CertInfo();
		info.serialNumber.value = tbs[first].value;
		info.issuer.rdnSequence = tbs[first + 2];

		AsnObject[] keyInfo = tbs[first + 5].children();
		AsnObject[] alg = keyInfo[0].children();
		info.publicKeyInfo.algorithm.algorithm.oid = ObjectIdentifier.decode(alg[0].value);
		// Only OID parameters (tag 6) are stored; NULL or absent parameters are not.
		if(alg.length > 1 && alg[1].tag == 6)
		{
			ObjectIdentifier params = new ObjectIdentifier();
			params.oid = ObjectIdentifier.decode(alg[1].value);
			info.publicKeyInfo.algorithm.parameters = params;
		}

		// Drops the BIT STRING's leading unused-bits byte.
		byte[] bits = Arrays.copyOfRange(keyInfo[1].value, 1, keyInfo[1].value.length);
		if(CertificateUtils.getKeyAlgorithm(info.publicKeyInfo).equals("RSA"))
			info.publicKeyInfo.publicKey = new RsaPublicKey(bits);
		else
		{
			info.publicKeyInfo.publicKey = new AsnObject();
			info.publicKeyInfo.publicKey.value = bits;
		}
	}
}
