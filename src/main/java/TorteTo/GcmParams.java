package TorteTo;

/**
 * GCMParameters (RFC 5084): the nonce and the tag length in octets.
 */
public class GcmParams extends AsnObject
{
	public OctetString nonce = new OctetString();
	public AsnInteger tagLength = new AsnInteger();

	public GcmParams()
	{
		tag = 0x30;
	}

	@Override
	protected byte[] contents()
	{
		return concat(nonce.getEncoded(), tagLength.getEncoded());
	}
}
