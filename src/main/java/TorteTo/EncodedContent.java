package TorteTo;

/**
 * An encoded envelope and the offset where its encrypted content octets go.
 */
public class EncodedContent
{
	public byte[] bytes = null;
	public int offset = 0;

	public EncodedContent(byte[] bytes, int offset)
	{
		this.bytes = bytes;
		this.offset = offset;
	}
}
