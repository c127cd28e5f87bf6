package TorteTo;

import java.util.Arrays;
import java.util.Vector;

/**
 * A SET OF values; when tagged it carries the implicit context tag given to the constructor.
 */
public class AsnSet extends AsnObject
{
	private Vector<AsnObject> items = new Vector<>();
	private int tagNumber = 0;

	public AsnSet()
	{
		tag = 0x31;
	}

	public AsnSet(int tagNumber)
	{
		this();
		this.tagNumber = tagNumber;
	}

	public void setTagged(boolean tagged)
	{
		// 0xA0 | tagNumber makes a constructed context-specific tag in one byte, so only tag
		// numbers 0 to 30 fit. Untagged is the universal SET tag 0x31.
		tag = tagged ? (0xA0 | tagNumber) : 0x31;
	}

	public void add(AsnObject item)
	{
		items.add(item);
	}

	@Override
	protected byte[] contents()
	{
		byte[][] parts = new byte[items.size()][];
		for(int i = 0; i < parts.length; i++)
			parts[i] = items.get(i).getEncoded();
		// DER: the encodings of a SET OF in ascending byte order
		Arrays.sort(parts, Arrays::compareUnsigned);
		return concat(parts);
	}
}
