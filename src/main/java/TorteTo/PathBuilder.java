/*
 * Builds GraphQL query text from slash-separated field paths, kept as a tree of Field nodes in
 * insertion order. addPath and addValue grow the tree under one root, and addEntry registers
 * fragment texts. build writes the root as query with its arguments, then each child recursively,
 * then every fragment text after it.
 */
package TorteTo;

import java.util.LinkedHashMap;
import java.util.Map;

/** A GraphQL query's fields as paths (store/locales/edges/node/Code:code) with their arguments; those of "/" are its variables. */
public class PathBuilder {
	private final Field root = new Field();
	private final LinkedHashMap<String, String> fragments = new LinkedHashMap<String, String>();

	/**
	 * A node of the tree: its child fields by name, and its arguments. An argument value is either
	 * literal text or a nested map for an input object.
	 */
	private static class Field {
		final LinkedHashMap<String, Field> fields = new LinkedHashMap<String, Field>();
		final LinkedHashMap<String, Object> arguments = new LinkedHashMap<String, Object>();
	}

	public void addPath(String path) {
		field(path);
	}

	/** A path whose last segment names a fragment (addEntry), written as its spread. */
	public void appendPath(String path) {
		field(path);
	}

	public void addEntry(String name, String fragment) {
		fragments.put(name, fragment);
	}

	/** Sets argument name (a/b: field b of input object a) of the field at the path to a GraphQL value. */
	@SuppressWarnings("unchecked")
	public void addValue(String path, String name, String value) {
		Map<String, Object> arguments = field(path).arguments;
		String[] names = StringUtils.splitPath(name, true, "/");
		for (int i = 0; i < names.length - 1; i++) {
			arguments = (Map<String, Object>) arguments.computeIfAbsent(names[i], k -> new LinkedHashMap<String, Object>());
		}
		arguments.put(names[names.length - 1], value);
	}

	public String build(boolean useAliases) {
		StringBuilder text = new StringBuilder();
		write(text, "query", root);
		for (String fragment : fragments.values()) {
			text.append(' ').append(fragment);
		}
		return text.toString();
	}

	/**
	 * Walks the path from the root and creates missing nodes, so paths with a common prefix share
	 * nodes: store/a then store/b give store { a b }.
	 */
	private Field field(String path) {
		Field field = root;
		for (String name : StringUtils.splitPath(path, true, "/")) {
			field = field.fields.computeIfAbsent(name, k -> new Field());
		}
		return field;
	}

	private void write(StringBuilder text, String name, Field field) {
		// A node whose name is a registered fragment's name is written as its spread, with no
		// braces of its own unless it has children.
		text.append(fragments.containsKey(name) ? "..." + name : name);
		if (!field.arguments.isEmpty()) {
			writeArguments(text.append('('), field.arguments).append(')');
		}
		if (!field.fields.isEmpty()) {
			text.append(" {");
			for (Map.Entry<String, Field> child : field.fields.entrySet()) {
				write(text.append(' '), child.getKey(), child.getValue());
			}
			text.append(" }");
		}
	}

	@SuppressWarnings("unchecked")
	private static StringBuilder writeArguments(StringBuilder text, Map<String, Object> arguments) {
		String separator = "";
		for (Map.Entry<String, Object> argument : arguments.entrySet()) {
			text.append(separator).append(argument.getKey()).append(": ");
			if (argument.getValue() instanceof Map) {
				writeArguments(text.append('{'), (Map<String, Object>) argument.getValue()).append('}');
			} else {
				// Values go out verbatim, so text must already carry its quotes: addValue(path,
				// "filter/sku", "\"A\"") writes filter: {sku: "A"}.
				text.append(argument.getValue());
			}
			separator = ", ";
		}
		return text;
	}
}
