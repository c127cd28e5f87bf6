/*
 * An ASN.1 OCTET STRING, tag 4, whose content is the raw value bytes.
 */
package TorteTo;

/**
 * An OCTET STRING.
 */
public class OctetString extends AsnObject
{
	public OctetString()
	{
		tag = 4;
	}

	public OctetString(byte[] value)
	{
		this();
		this.value = value;
	}
}
