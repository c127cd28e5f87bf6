/*
 * Builds encrypting javax.crypto ciphers for one algorithm and optional mode, each wrapped in a
 * CipherEngine. create picks the parameter spec from the algorithm, and init assembles the
 * transformation string and initialises the cipher, turning JDK errors into CryptoException.
 */
package TorteTo;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates encrypting engines of one JDK cipher; mode null is a stream cipher.
 */
public class CipherFactory
{
	protected String algorithm = null;
	protected String mode = null;
	/**
	 * Only the value 2 selects PKCS5Padding; any other value, the default 0 included, gives
	 * NoPadding.
	 */
	protected int padding = 0;

	CipherFactory(String algorithm, String mode)
	{
		this.algorithm = algorithm;
		this.mode = mode;
	}

	public CipherEngine create(byte[] key, byte[] iv) throws CryptoException
	{
		if(mode == null)
			return new CipherEngine(init(key, null));
		// RC2 takes its effective key bits from the key length, e.g. a 16-byte key gives 128;
		// other algorithms get the IV as it is.
		return new CipherEngine(init(key, algorithm.equals("RC2") ? new RC2ParameterSpec(key.length * 8, iv) : new IvParameterSpec(iv)));
	}

	protected Cipher init(byte[] key, AlgorithmParameterSpec params) throws CryptoException
	{
		try
		{
			// With a mode the transformation reads e.g. AES/CBC/NoPadding; without one only the
			// algorithm name is passed, so the provider's defaults apply.
			Cipher cipher = Cipher.getInstance((mode == null) ? algorithm
															  : algorithm + "/" + mode + ((padding == 2) ? "/PKCS5Padding" : "/NoPadding"));
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), params);
			return cipher;
		}
		catch(GeneralSecurityException e)
		{
			throw (new CryptoException(ServerException.messageOf(e)));
		}
	}
}
