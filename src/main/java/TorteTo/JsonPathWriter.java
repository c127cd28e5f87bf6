package TorteTo;

import com.fasterxml.jackson.databind.node.ObjectNode;

/** A JSON document written value by value at paths such as /json/variables/after (/json is the document itself). */
public class JsonPathWriter {
	private final ObjectNode root = JsonResponseHandler.MAPPER.createObjectNode();
	private boolean pretty = true;

	public void setPretty(boolean pretty) {
		this.pretty = pretty;
	}

	public void write(String path, Object value, int format) {
		String[] names = StringUtils.splitPath(path, true, "/");
		ObjectNode node = root;
		for (int i = 1; i < names.length - 1; i++) {
			node = node.with(names[i]);
		}
		node.putPOJO(names[names.length - 1], value);
	}

	@Override
	public String toString() {
		return pretty ? root.toPrettyString() : root.toString();
	}
}
