package TorteTo;

/**
 * A CMS AuthEnvelopedData (RFC 5083): EnvelopedData followed by the [1] auth attributes and the mac.
 */
public class AuthEnvelopedData extends EnvelopedData
{
	public AsnSet authAttributes = new AsnSet(1);
	public OctetString mac = new OctetString();

	@Override
	protected byte[] afterContent()
	{
		return AsnObject.concat(authAttributes.getEncoded(), mac.getEncoded());
	}
}
