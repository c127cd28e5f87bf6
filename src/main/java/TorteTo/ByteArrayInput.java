/*
 * Reads sequentially from a byte array. position always points at the last byte read and starts at
 * -1. For example, with 10 bytes and 3 read, position is 2 and available() returns 7.
 */
package TorteTo;

import java.io.IOException;

public class ByteArrayInput extends ByteInput
{
	private static byte[] EMPTY = new byte[0];
	private byte[] buffer;
	private int count;
	private int position = -1;

	private int mark = -1;

	public ByteArrayInput(byte[] buf)
	{

		// A null array becomes the shared empty array, so available() returns 0 and hasMore()
		// returns false.
		if (buf != null)
		{
			this.buffer = buf;
			this.count = buf.length;
		}
		else
		{
			this.buffer = EMPTY;
			this.count = 0;
		}
	}

	@Override
	public int available() throws IOException
	{
		return count - (this.position + 1);
	}

	@Override
	public boolean hasMore() throws IOException
	{
		return this.position + 1 < this.count;
	}

	@Override
	public int read() throws IOException
	{
		// Masks the byte to 0..255, so a stored -1 is returned as 255.
		return buffer[++position] & 0xFF;
	}

	@Override
	public int read(byte[] buf, int offset, int length) throws IOException
	{
		System.arraycopy(buffer, this.position + 1, buf, offset, length);
		this.position += length;
		return length;
	}
}
