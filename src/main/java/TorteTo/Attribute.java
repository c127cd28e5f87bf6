package TorteTo;

/**
 * An Attribute: its type and its SET of values.
 */
public class Attribute extends AsnObject
{
	public ObjectIdentifier type = new ObjectIdentifier();
	public AsnSet values = new AsnSet();

	public Attribute()
	{
		tag = 0x30;
	}

	@Override
	protected byte[] contents()
	{
		return concat(type.getEncoded(), values.getEncoded());
	}
}
