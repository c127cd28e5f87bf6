package TorteTo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * A DER value: a tag and its contents octets. Subclasses build the contents from their fields.
 */
public class AsnObject
{
	public int tag = 0;
	public byte[] value = null;
	private boolean present = true;

	public void setPresent(boolean present)
	{
		this.present = present;
	}

	protected byte[] contents()
	{
		return value;
	}

	/**
	 * Returns the DER encoding, or no bytes when the value is not present.
	 */
	public byte[] getEncoded()
	{
		return present ? encode(tag, contents()) : new byte[0];
	}

	/**
	 * Returns the value read at the offset; constructed values are read further with children().
	 */
	public static AsnObject parse(byte[] data, int offset)
	{
		AsnObject obj = new AsnObject();
		obj.tag = data[offset++] & 0xFF;
		int length = data[offset++] & 0xFF;
		if(length > 0x7F)
		{
			int count = length & 0x7F;
			length = 0;
			while(count-- > 0)
				length = (length << 8) | (data[offset++] & 0xFF);
		}
		obj.value = Arrays.copyOfRange(data, offset, offset + length);
		return obj;
	}

	public AsnObject[] children()
	{
		Vector<AsnObject> list = new Vector<>();
		for(int pos = 0; pos < value.length; pos += list.lastElement().getEncoded().length)
			list.add(parse(value, pos));
		return list.toArray(new AsnObject[0]);
	}

	public static byte[] encode(int tag, byte[]... parts)
	{
		byte[] body = concat(parts);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if(body.length < 128)
			out.write(body.length);
		else
		{
			int bytes = 1;
			while((body.length >>> (8 * bytes)) != 0)
				bytes++;
			out.write(0x80 | bytes);
			for(int i = bytes - 1; i >= 0; i--)
				out.write(body.length >>> (8 * i));
		}
		out.writeBytes(body);
		return out.toByteArray();
	}

	public static byte[] concat(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(byte[] part : parts)
			out.writeBytes(part);
		return out.toByteArray();
	}
}
