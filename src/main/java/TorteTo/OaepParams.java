package TorteTo;

/**
 * RSAES-OAEP-params (RFC 4055): hash, mask generation and label source, each explicitly tagged.
 */
public class OaepParams extends AsnObject
{
	public AlgorithmIdentifier hashAlgorithm = null;
	public MaskGenAlgorithm maskGenAlgorithm = null;
	public AlgorithmIdentifier pSourceAlgorithm = null;

	public OaepParams()
	{
		tag = 0x30;
	}

	@Override
	protected byte[] contents()
	{
		return concat(encode(0xA0, hashAlgorithm.getEncoded()), encode(0xA1, maskGenAlgorithm.getEncoded()),
					  encode(0xA2, pSourceAlgorithm.getEncoded()));
	}
}
