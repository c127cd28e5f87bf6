package TorteTo;

/**
 * RC2-CBC parameters (RFC 2268): the parameter version for the effective key bits, and the IV.
 */
public class Rc2Params extends AsnObject
{
	public OctetString iv = new OctetString();
	private AsnInteger version = new AsnInteger();

	public Rc2Params()
	{
		tag = 0x30;
	}

	public void setEffectiveKeyBits(int bits)
	{
		version.intValue = (bits == 40) ? 160 : (bits == 64) ? 120 : (bits == 128) ? 58 : bits;
	}

	@Override
	protected byte[] contents()
	{
		return concat(version.getEncoded(), iv.getEncoded());
	}
}
