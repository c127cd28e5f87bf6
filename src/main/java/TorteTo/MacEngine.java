package TorteTo;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;

/**
 * An authenticated content cipher: finishing keeps the tag apart, to be read with getMac().
 */
public class MacEngine extends CipherEngine
{
	private int macLength = 0;
	private byte[] mac = null;

	MacEngine(Cipher cipher, int macLength)
	{
		super(cipher);
		this.macLength = macLength;
	}

	@Override
	public byte[] finish(byte[] in, int offset, int length) throws GeneralSecurityException
	{
		byte[] out = super.finish(in, offset, length);
		mac = Arrays.copyOfRange(out, out.length - macLength, out.length);
		return Arrays.copyOf(out, out.length - macLength);
	}

	public byte[] getMac()
	{
		return mac;
	}
}
