package TorteTo;

import java.io.IOException;

/**
 * A failure with a numeric error code while a crypto stream is read.
 */
public class CryptoStreamException extends IOException
{
	private int code = 0;

	public CryptoStreamException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
