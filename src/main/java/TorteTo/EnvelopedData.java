package TorteTo;

/**
 * A CMS EnvelopedData: version, recipient infos and the encrypted content info.
 */
public class EnvelopedData
{
	public AsnInteger version = new AsnInteger();
	public AsnSet recipientInfos = new AsnSet();
	public EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo();

	public static class EncryptedContentInfo
	{
		public ObjectIdentifier contentType = new ObjectIdentifier();
		public AlgorithmIdentifier contentEncryptionAlgorithm = new AlgorithmIdentifier();
	}

	/**
	 * Encodes with indefinite lengths; the offset is where the [0] encrypted content octets go.
	 */
	public EncodedContent encode()
	{
		byte[] head = AsnObject.concat(new byte[]{0x30, (byte) 0x80}, version.getEncoded(), recipientInfos.getEncoded(),
				new byte[]{0x30, (byte) 0x80}, encryptedContentInfo.contentType.getEncoded(),
				encryptedContentInfo.contentEncryptionAlgorithm.getEncoded(), new byte[]{(byte) 0xA0, (byte) 0x80});
		return new EncodedContent(AsnObject.concat(head, new byte[4], afterContent(), new byte[2]), head.length);
	}

	/**
	 * The fields that follow the encrypted content info.
	 */
	protected byte[] afterContent()
	{
		return new byte[0];
	}
}
