package TorteTo;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

/** Builds a JSON object from values put at paths such as /json/variants[0]/sku ("json" is the object itself). */
public class JsonBuilder
{
	private final ObjectNode root = JsonResponseHandler.MAPPER.createObjectNode();

	/** Puts the value at the path, a STRING as text, others as the JSON they are (empty, or a null STRING: null); a path without a name is left out. */
	public void put(String path, String value, JsonValueType type)
	{
		ObjectNode node = root;
		// Drops the leading json segment: "/json/variants[0]/sku" becomes "variants[0]/sku".
		// "/json" alone leaves "", and nothing is put.
		String[] names = path.replaceFirst("^/?json(/|$)", "").split("/+");
		for(int i = 0; i < names.length && !names[0].isEmpty(); i++)
		{
			// "variants[0]" splits into "variants" and "0"; a plain name stays one part.
			String[] name = names[i].split("[\\[\\]]");
			// Only the last segment gets the value; earlier segments are containers.
			JsonNode leaf = i < names.length - 1 ? null : type == JsonValueType.STRING && value != null ? TextNode.valueOf(value) : json(value);
			if(name.length == 1 && leaf == null)
				node = node.has(name[0]) ? (ObjectNode)node.get(name[0]) : node.putObject(name[0]);
			else if(name.length == 1)
				node.set(name[0], leaf);
			else
			{
				ArrayNode array = node.has(name[0]) ? (ArrayNode)node.get(name[0]) : node.putArray(name[0]);
				int index = Integer.parseInt(name[1]);
				// Pads the array with empty objects up to the index: [2] on an empty array adds
				// three.
				while(array.size() <= index)
					array.addObject();
				if(leaf != null)
					array.set(index, leaf);
				else
					node = (ObjectNode)array.get(index);
			}
		}
	}

	@Override
	public String toString()
	{
		return root.toString();
	}

	// a value as JSON; text when it is not JSON
	private static JsonNode json(String value)
	{
		try
		{
			// FAIL_ON_TRAILING_TOKENS makes "1 2" fail and fall back to text instead of reading
			// just 1.
			return Utils.isEmpty(value) ? NullNode.getInstance() : JsonResponseHandler.MAPPER.reader(DeserializationFeature.FAIL_ON_TRAILING_TOKENS).readTree(value);
		}
		catch(Exception e)
		{
			// Anything that is not valid JSON, such as abc, is stored as the string "abc".
			return TextNode.valueOf(value);
		}
	}
}
