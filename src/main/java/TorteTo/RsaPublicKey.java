/*
 * Reads a DER RSAPublicKey sequence into its two integers.
 */
package TorteTo;

/**
 * An RSAPublicKey: modulus and public exponent.
 */
public class RsaPublicKey extends AsnObject
{
	public AsnInteger modulus = new AsnInteger();
	public AsnInteger publicExponent = new AsnInteger();

	public RsaPublicKey(byte[] der)
	{
		tag = 0x30;
		// Keeps the sequence content, whose children are the modulus, then the exponent.
		value = parse(der, 0).value;
		AsnObject[] fields = children();
		modulus.value = fields[0].value;
		publicExponent.value = fields[1].value;
	}
}
