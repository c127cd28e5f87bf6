package TorteTo;

import java.util.Hashtable;

/** Attributes of a table or a column; "other:x" and "x" name the same attribute, in any case. */
public class OptionSet
{
	private Hashtable<String, String> values = new Hashtable<String, String>();

	public void put(String name, String value)
	{
		values.put(key(name), value);
	}

	public String get(String name)
	{
		return values.get(key(name));
	}

	public String getAttribute(String name)
	{
		return get(name);
	}

	public String getOption(String name)
	{
		return get(name);
	}

	public String getProperty(String name)
	{
		return get(name);
	}

	public String getString(String name)
	{
		return get(name);
	}

	private static String key(String name)
	{
		name = name.toLowerCase();
		return name.startsWith("other:") ? name.substring(6) : name;
	}
}
