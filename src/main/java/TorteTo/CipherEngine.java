package TorteTo;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

/**
 * An initialised content cipher: whole blocks are processed, the rest is finished with padding.
 */
public class CipherEngine
{
	protected Cipher cipher = null;

	CipherEngine(Cipher cipher)
	{
		this.cipher = cipher;
	}

	/**
	 * The block size in bytes; 1 for a stream cipher.
	 */
	public int blockSize()
	{
		return Math.max(1, cipher.getBlockSize());
	}

	public int process(byte[] in, int offset, int length, byte[] out, int outOffset) throws GeneralSecurityException
	{
		return cipher.update(in, offset, length, out, outOffset);
	}

	public byte[] finish(byte[] in, int offset, int length) throws GeneralSecurityException
	{
		return cipher.doFinal(in, offset, length);
	}
}
