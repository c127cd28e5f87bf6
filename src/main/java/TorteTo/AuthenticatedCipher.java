/*
 * Builds GCM engines from the factory's algorithm and mode. The additional data is fed in before
 * any content, and the cipher is wrapped in a MacEngine with the tag length in bytes.
 */
package TorteTo;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Creates AEAD engines that authenticate additional data and yield a mac.
 */
public class AuthenticatedCipher extends CipherFactory
{
	/**
	 * The tag length is in bits; setMacSize affects only the engines created after it.
	 */
	private int macSize = 128;

	AuthenticatedCipher(String algorithm, String mode)
	{
		super(algorithm, mode);
	}

	public void setMacSize(int bits)
	{
		macSize = bits;
	}

	public CipherEngine createEngine(byte[] key, byte[] iv, byte[] aad) throws CryptoException
	{
		Cipher cipher = init(key, new GCMParameterSpec(macSize, iv));
		cipher.updateAAD(aad);
		// Dividing bits by 8 gives the tag length in bytes: 128 bits gives 16.
		return new MacEngine(cipher, macSize / 8);
	}
}
