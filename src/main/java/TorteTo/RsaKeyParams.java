package TorteTo;

/**
 * An RSA public key as modulus and exponent magnitudes.
 */
public class RsaKeyParams
{
	public byte[] modulus = null;
	public byte[] exponent = null;
}
