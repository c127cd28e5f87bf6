/*
 * Encodes a dotted OID into DER base-128 arcs, and decodes such bytes back into dotted text.
 */
package TorteTo;

import java.io.ByteArrayOutputStream;

/**
 * An OBJECT IDENTIFIER in dotted form.
 */
public class ObjectIdentifier extends AsnObject
{
	public String oid = null;

	public ObjectIdentifier()
	{
		tag = 6;
	}

	@Override
	protected byte[] contents()
	{
		String[] arcs = oid.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(int i = 1; i < arcs.length; i++)
		{
			// The first two arcs merge as 40*first+second, so "1.2.840" yields 42, then 840 in two
			// groups: 0x86 0x48.
			long arc = Long.parseLong(arcs[i]) + ((i == 1) ? Long.parseLong(arcs[0]) * 40 : 0);
			int groups = 1;
			while((arc >>> (7 * groups)) != 0)
				groups++;
			for(int g = groups - 1; g >= 0; g--)
				out.write((int) ((arc >>> (7 * g)) & 0x7F) | ((g > 0) ? 0x80 : 0));
		}
		return out.toByteArray();
	}

	public static String decode(byte[] data)
	{
		StringBuilder oid = new StringBuilder();
		long arc = 0;
		for(byte b : data)
		{
			arc = (arc << 7) | (b & 0x7F);
			if((b & 0x80) != 0)
				continue;
			if(oid.length() == 0)
				oid.append(Math.min(arc / 40, 2)).append('.').append(arc - Math.min(arc / 40, 2) * 40);
			else
				oid.append('.').append(arc);
			arc = 0;
		}
		return oid.toString();
	}
}
