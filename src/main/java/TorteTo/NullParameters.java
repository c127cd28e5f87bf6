package TorteTo;

/**
 * The NULL algorithm parameters.
 */
public class NullParameters extends AsnObject
{
	public NullParameters()
	{
		tag = 5;
		value = new byte[0];
	}
}
