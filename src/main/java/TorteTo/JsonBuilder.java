package TorteTo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds a JSON object from values put at paths such as /json/variants[0]/sku ("json" is the object itself). */
public class JsonBuilder
{
	private final LinkedHashMap<String, Object> root = new LinkedHashMap<String, Object>();

	/** Puts the value at the path, replacing what was there; a path without a name is left out. An empty value that is not a STRING is null. */
	@SuppressWarnings("unchecked")
	public void put(String path, String value, JsonValueType type)
	{
		Object node = root;
		String[] names = path.replaceFirst("^/?json(/|$)", "").split("/+");
		for(int i = 0; i < names.length && !names[0].isEmpty(); i++)
		{
			String name = names[i];
			int index = name.indexOf('[');
			Object leaf = i < names.length - 1 ? new LinkedHashMap<String, Object>() : type == JsonValueType.STRING ? quote(value)
				: Utils.isEmpty(value) ? "null" : value;
			Map<String, Object> map = (Map<String, Object>)node;
			if(index < 0)
				node = leaf instanceof Map ? map.computeIfAbsent(name, k -> leaf) : map.put(name, leaf);
			else
			{
				List<Object> list = (List<Object>)map.computeIfAbsent(name.substring(0, index), k -> new ArrayList<Object>());
				int at = Integer.parseInt(name.substring(index + 1, name.length() - 1));
				while(list.size() <= at)
					list.add(new LinkedHashMap<String, Object>());
				if(!(leaf instanceof Map))
					list.set(at, leaf);
				node = list.get(at);
			}
		}
	}

	@Override
	public String toString()
	{
		StringBuilder json = new StringBuilder();
		write(json, root);
		return json.toString();
	}

	private static void write(StringBuilder json, Object node)
	{
		if(node instanceof Map)
		{
			json.append('{');
			for(Map.Entry<?, ?> entry : ((Map<?, ?>)node).entrySet())
			{
				json.append(json.charAt(json.length() - 1) == '{' ? "" : ",").append(quote((String)entry.getKey())).append(':');
				write(json, entry.getValue());
			}
			json.append('}');
		}
		else if(node instanceof List)
		{
			json.append('[');
			for(Object item : (List<?>)node)
			{
				json.append(json.charAt(json.length() - 1) == '[' ? "" : ",");
				write(json, item);
			}
			json.append(']');
		}
		else
			json.append(node);
	}

	private static String quote(String value)
	{
		StringBuilder json = new StringBuilder("\"");
		for(char c : (value == null ? "" : value).toCharArray())
		{
			if(c == '"' || c == '\\')
				json.append('\\').append(c);
			else if(c < ' ')
				json.append(String.format("\\u%04x", (int)c));
			else
				json.append(c);
		}
		return json.append('"').toString();
	}
}
