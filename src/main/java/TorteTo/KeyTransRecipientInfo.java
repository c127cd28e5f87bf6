/*
 * Builds the DER SEQUENCE describing one key-transport recipient. contents() picks the recipient
 * identifier by version, then joins version, identifier, key encryption algorithm and encrypted
 * key in that order.
 */
package TorteTo;

/**
 * A KeyTransRecipientInfo: version 0 names the recipient by issuer and serial number, version 2 by
 * subject key identifier.
 */
public class KeyTransRecipientInfo extends AsnObject
{
	public AsnInteger version = new AsnInteger();
	public IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber();
	public OctetString subjectKeyIdentifier = new OctetString();
	public AlgorithmIdentifier keyEncryptionAlgorithm = new AlgorithmIdentifier();
	public OctetString encryptedKey = new OctetString();

	public static class IssuerAndSerialNumber extends AsnObject
	{
		public DistinguishedName issuer = new DistinguishedName();
		public AsnInteger serialNumber = new AsnInteger();

		public IssuerAndSerialNumber()
		{
			tag = 0x30;
		}

		@Override
		protected byte[] contents()
		{
			return concat(issuer.getEncoded(), serialNumber.getEncoded());
		}
	}

	public KeyTransRecipientInfo()
	{
		tag = 0x30;
	}

	@Override
	protected byte[] contents()
	{
		// Version 2 writes the subjectKeyIdentifier bytes under context tag 0x80. Any other
		// version writes the issuer-and-serial SEQUENCE, so the version must match the field that
		// was filled.
		byte[] rid = (version.intValue == 2) ? encode(0x80, subjectKeyIdentifier.value) : issuerAndSerialNumber.getEncoded();
		return concat(version.getEncoded(), rid, keyEncryptionAlgorithm.getEncoded(), encryptedKey.getEncoded());
	}
}
