package TorteTo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Helpers of the Admin API query builder. */
class QueryUtils {
	private static final ObjectMapper JSON = new ObjectMapper().configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

	static void addClause(Hashtable<ClauseType, List<Object>> clauses, ClauseType type, Object item) {
		clauses.computeIfAbsent(type, k -> new ArrayList<Object>()).add(item);
	}

	/** The aliases of the paginated fields by level; the Admin API tables give none. */
	static Hashtable<Integer, String> getAliasMap(Options options) {
		return new Hashtable<Integer, String>();
	}

	/** A path as a GraphQL name: store/locales -> store_locales. */
	static String encodePath(String path) {
		return path.replaceAll("\\W", "_");
	}

	/** The table's other:possiblepaths: {'ChannelId':{'LocaleId':{'path':'/store/...'}}} gives ChannelId.LocaleId.path. */
	static RecordContext toRecordContext(TableInfo table) throws ApiLookupException {
		return parsePaginationObjects(table.get("possiblepaths"));
	}

	/** Flattens the JSON (single quotes allowed) to a record, names joined by '.'. */
	static RecordContext parsePaginationObjects(String source) throws ApiLookupException {
		RecordContext record = new RecordContext();
		try {
			flatten(JSON.readTree(source), "", record);
		} catch (Exception e) {
			throw ExceptionFactory.wrap(e);
		}
		return record;
	}

	/** The number of columns each name names (ChannelId.LocaleId.path: 2). */
	static HashMap<String, Integer> getSizes(RecordContext record) {
		HashMap<String, Integer> sizes = new HashMap<String, Integer>();
		for (String name : record.getFieldNames()) {
			sizes.put(name, StringUtils.split(name, ".").length - 1);
		}
		return sizes;
	}

	private static void flatten(JsonNode node, String name, RecordContext record) {
		if (!node.isObject()) {
			record.set(name, node.isValueNode() ? node.asText() : node.toString());
			return;
		}
		for (Map.Entry<String, JsonNode> field : node.properties()) {
			flatten(field.getValue(), name.isEmpty() ? field.getKey() : name + "." + field.getKey(), record);
		}
	}
}
