package TorteTo;

import java.math.BigInteger;

/**
 * An INTEGER: a small value, or the unsigned magnitude of a big one.
 */
public class AsnInteger extends AsnObject
{
	public int intValue = 0;
	public byte[] magnitude = null;

	public AsnInteger()
	{
		tag = 2;
	}

	@Override
	protected byte[] contents()
	{
		return ((magnitude != null) ? new BigInteger(1, magnitude) : BigInteger.valueOf(intValue)).toByteArray();
	}
}
