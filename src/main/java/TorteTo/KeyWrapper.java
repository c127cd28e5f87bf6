/*
 * Encrypts a content key for an RSA recipient through the JCA, and maps content cipher names to
 * CipherFactory settings. wrap builds the public key from the modulus and exponent bytes, picks
 * PKCS#1 v1.5 or OAEP padding, and turns provider failures into CryptoException.
 */
package TorteTo;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA key transport of content encryption keys, and the content ciphers by name.
 */
public class KeyWrapper
{
	/**
	 * Encrypts the key for an RSA public key with PKCS#1 v1.5 or OAEP padding.
	 */
	public static byte[] wrap(Object keyParams, byte[] key, boolean oaep, byte[] label, String oaepAlg, String mgfAlg)
			throws CryptoException
	{
		if(!(keyParams instanceof RsaKeyParams))
			throw (new CryptoException("Key transport needs an RSA key."));

		RsaKeyParams rsa = (RsaKeyParams) keyParams;
		try
		{
			// The signum of 1 reads the bytes as unsigned, so a leading byte of 0x80 or above
			// cannot yield a negative modulus or exponent.
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(1, rsa.modulus), new BigInteger(1, rsa.exponent)));
			Cipher cipher = Cipher.getInstance(oaep ? "RSA/ECB/OAEPPadding" : "RSA/ECB/PKCS1Padding");
			// OAEP sets its digest and the MGF1 digest independently, and label becomes the
			// PSource value.
			if(oaep)
				cipher.init(Cipher.ENCRYPT_MODE, publicKey, new OAEPParameterSpec(digestName(oaepAlg), "MGF1",
						new MGF1ParameterSpec(digestName(mgfAlg)), new PSource.PSpecified(label)));
			else
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(key);
		}
		catch(GeneralSecurityException e)
		{
			throw (new CryptoException(ServerException.messageOf(e)));
		}
	}

	public static CipherFactory createCipher(String name) throws CryptoException
	{
		switch(name)
		{
			case "3des":
				return new CipherFactory("DESede", "CBC");
			case "des":
				return new CipherFactory("DES", "CBC");
			case "rc2":
				return new CipherFactory("RC2", "CBC");
			case "rc4":
				// No mode is given for ARCFOUR, a stream cipher. Only aes-gcm gets the
				// authenticated factory.
				return new CipherFactory("ARCFOUR", null);
			case "aes":
				return new CipherFactory("AES", "CBC");
			case "aes-gcm":
				return new AuthenticatedCipher("AES", "GCM");
			default:
				throw (new CryptoException("Unknown cipher \"" + name + "\"."));
		}
	}

	/**
	 * Sets the padding of the factory's ciphers: 1 none, 2 PKCS#5.
	 */
	public static void initCipher(CipherFactory factory, int padding)
	{
		factory.padding = padding;
	}

	// "sha256" -> "SHA-256"
	private static String digestName(String name)
	{
		// For example, "SHA-256" lowercases to "sha-256", drops "sha" and "-" to leave "256", and
		// comes back as "SHA-256"; "sha1" gives "SHA-1".
		return "SHA-" + name.toLowerCase().replace("sha", "").replace("-", "");
	}
}
