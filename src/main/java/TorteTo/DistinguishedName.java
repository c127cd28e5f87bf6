package TorteTo;

/**
 * A Name as read from a certificate; its RDN sequence is written back unchanged.
 */
public class DistinguishedName extends AsnObject
{
	public AsnObject rdnSequence = null;

	public DistinguishedName()
	{
		tag = 0x30;
	}

	@Override
	protected byte[] contents()
	{
		return rdnSequence.value;
	}
}
