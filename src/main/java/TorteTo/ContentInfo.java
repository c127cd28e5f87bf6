package TorteTo;

/**
 * A CMS ContentInfo: the content type and the [0] tagged content.
 */
public class ContentInfo
{
	public ObjectIdentifier contentType = new ObjectIdentifier();
	public Content content = new Content();

	public static class Content
	{
		public EnvelopedData contents = null;
	}

	/**
	 * Encodes with indefinite lengths, so that the encrypted content can be streamed in at the offset.
	 */
	public EncodedContent encode()
	{
		EncodedContent env = content.contents.encode();
		byte[] head = AsnObject.concat(new byte[]{0x30, (byte) 0x80}, contentType.getEncoded(), new byte[]{(byte) 0xA0, (byte) 0x80});
		return new EncodedContent(AsnObject.concat(head, env.bytes, new byte[4]), head.length + env.offset);
	}
}
