/*
 * Reads and writes tables that a GraphQL endpoint at the connection's base URL plus /graphql
 * serves. planAdmin sends no clause to the API and hands the whole SELECT to the engine. select
 * builds one query with AdminQueryBuilder, posts it page after page along the first pagination
 * path, and flattens each answer into rows seeded with the filter values. write finds the table's
 * mutation name and config, gets the target rows of an UPDATE or DELETE through select and
 * QueryEngine, and posts one mutation per row. Both go through post, which throws on a non-200
 * status or a GraphQL errors array.
 */
package TorteTo;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** The Admin API (GraphQL, {ApiRoot}/stores/{StoreId}/graphql) handler of the tables with other:isAdminApi. */
public class AdminApiHandler extends BaseQueryHandler
{
	private static final ObjectMapper JSON = JsonResponseHandler.MAPPER;

	/** The engine runs the whole query again over the rows of select. */
	@Override
	protected QueryPlan planAdmin(PageInfo pageInfo)
	{
		// Every clause is copied into the remaining query, so the engine filters, sorts, limits
		// and projects the rows that select returns.
		QueryPlan plan = new QueryPlan();
		SelectQuery remaining = plan.getRemaining();
		remaining.setContext(pageInfo.getContext());
		remaining.setWhere(pageInfo.getWhere());
		remaining.getColumns().addAll(pageInfo.getColumns());
		remaining.getOrderBy().addAll(pageInfo.getOrderBy());
		remaining.setLimit(pageInfo.getLimit());
		return plan;
	}

	/** The rows of the query's root, page by page (the first paginated field's cursor); filter-only columns hold the filter's value. */
	public List<Map<String, Object>> select(SelectQuery select) throws Exception
	{
		// The query sent asks for every column through a null-named ComputedColumn, which
		// AdminQueryBuilder.includeColumn expands to each non-pseudo column; it keeps the WHERE so
		// the builder can turn filters into parameters.
		SelectQuery all = new SelectQuery();
		all.setContext(select.getContext());
		all.setWhere(select.getWhere());
		all.getColumns().add(new ComputedColumn(null));
		AdminQueryBuilder builder = new AdminQueryBuilder(new Definition(new QueryRequest(all, null), new Metadata(settings), new Options()));
		builder.build();
		ObjectNode body = (ObjectNode) JSON.readTree(builder.toJson());
		// Only the first pagination path is followed. With none, the pointer becomes "//pageInfo",
		// which finds nothing, so hasNextPage reads false and the loop runs once.
		String paged = builder.getPaginationPaths().isEmpty() ? "" : builder.getPaginationPaths().get(0);
		LinkedHashMap<String, Object> columns = new LinkedHashMap<String, Object>();
		// A column starts as the value its filter sent, else null, so filter-only columns that the
		// API never returns still show that value on every row.
		for(ColumnDefinition column : OptionLoader.loadColumns(settings, select.getContext().getName()))
		{
			Object filter = builder.getParameters().get(column.getName());
			columns.put(column.getName(), filter == null ? null : ((ExpressionResult) filter).toObject());
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		JsonNode page;
		do
		{
			JsonNode data = post(body);
			rows.addAll(rows(data, "", builder.getFieldNames(), columns));
			// The cursor variable is named by the encoded path, as AdminQueryBuilder names it; it
			// takes endCursor, and the loop ends when hasNextPage is false or missing.
			page = data.at("/" + paged + "/pageInfo");
			body.with("variables").put(QueryUtils.encodePath(paged), page.path("endCursor").asText());
		}
		while(page.path("hasNextPage").asBoolean());
		return rows;
	}

	/** Sends the table's mutation for an INSERT's values, or for each row an UPDATE or DELETE selects with its columns of
	 *  other:updaterequired / deleterequired (else key and filter-only columns) and the SET values; returns how many were sent.
	 *  A value goes to the column's other:inputpath (else relativePath, else argument but its field) in the MutationConfig's variable. */
	public int write(WriteStatement statement) throws Exception
	{
		String table = statement.getTable().getTable().getName();
		// Lowercasing picks the info keys, so an UPDATE reads updateMutationName,
		// updateMutationConfig and updaterequired.
		String kind = statement.getOperation().toLowerCase();
		TableInfo info = OptionLoader.load(settings, table, true);
		ColumnSet columns = OptionLoader.loadColumns(settings, table);
		String mutation = info.get(kind + "MutationName");
		if(mutation == null)
			throw new ParseException("GRAPHQL", statement.getOperation() + " is not supported on the table " + table + ".");
		LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
		// The keys come from columns.lookup, in the same form the later loop compares with
		// column.getName().
		for(int i = 0; i < statement.getTable().getColumns().length; i++)
			values.put(columns.lookup(statement.getTable().getColumns()[i].getName()).getName(), statement.getValues().get(i).getValue().toObject());
		// An INSERT gets one empty row, so exactly one mutation is sent, carrying only the given
		// values.
		List<Map<String, Object>> rows = List.of(Map.of());
		if(!kind.equals("insert"))
		{
			// The target rows come from reading the table through select and letting QueryEngine
			// apply the statement's WHERE.
			SelectQuery select = (SelectQuery) SqlParser.parse("SELECT * FROM [" + table + "]");
			select.setWhere(statement.getWhere());
			rows = QueryEngine.select(select, select(select));
		}
		// config[0] is both the variable name and the mutation's argument name, and config[1] is
		// its GraphQL type; field[0] wraps field[1] in the document built below.
		String[] config = StringUtils.split(info.get(kind + "MutationConfig"), ":");
		String[] field = StringUtils.splitPath(mutation, true, "/");
		String required = info.get(kind + "required");
		for(Map<String, Object> row : rows)
		{
			ObjectNode input = JSON.createObjectNode();
			for(ColumnDefinition column : columns)
			{
				// Without inputpath or relativePath, the argument is used with its first word
				// segment removed, so "where/id" becomes "id".
				String name = column.getName(), path = Utils.coalesce(column.get("inputpath"), Utils.coalesce(column.get("relativePath"),
						column.get("argument") == null ? null : column.get("argument").replaceFirst("^\\w+/", "")));
				// A column is written when it has a path and either the statement sets it, or the
				// row holds a non-null value and the column is required. The semicolons match
				// whole names, so "id;sku" matches sku but not s. Without that setting, a key or
				// pseudo column counts as required.
				if(path != null && (values.containsKey(name) || row.get(name) != null && (required == null ? column.isKey()
						|| column.get("IsPseudoColumn") != null : (";" + required + ";").contains(";" + name + ";"))))
				{
					String[] names = StringUtils.splitPath(path, true, "/");
					ObjectNode node = input;
					// Each path segment but the last becomes a nested object, so "price/amount"
					// sets input.price.amount.
					for(int i = 0; i < names.length - 1; i++)
						node = node.with(names[i]);
					// A SET value overrides the row's current value.
					node.set(names[names.length - 1], JSON.valueToTree(values.containsKey(name) ? values.get(name) : row.get(name)));
				}
			}
			ObjectNode body = JSON.createObjectNode().put("query", "mutation($" + config[0] + ": " + config[1] + ") { " + field[0] + " { "
					+ field[1] + "(" + config[0] + ": $" + config[0] + ") { __typename } } }");
			body.putObject("variables").set(config[0], input);
			// A failed post throws and stops the loop; mutations for earlier rows have already
			// been sent.
			post(body);
		}
		return rows.size();
	}

	// the answer's data; a GraphQL error is thrown
	private JsonNode post(ObjectNode body) throws Exception
	{
		// The cast means settings must be a ConnectionSettings here.
		HttpRequest request = HttpRequest.newBuilder(URI.create(((ConnectionSettings) settings).getBaseUrl() + "/graphql"))
				.header("X-Auth-Token", String.valueOf(settings.get("OAuthAccessToken")))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		HttpResponse<String> response = HttpClient.CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
		// An empty body becomes an empty object, so the checks below still run. When
		// errors[0].message is absent, the error message falls back to the raw body.
		JsonNode answer = response.body().isEmpty() ? JSON.createObjectNode() : JSON.readTree(response.body());
		if(response.statusCode() != 200 || answer.has("errors"))
			throw new ParseException("GRAPHQL", "[" + response.statusCode() + "] " + answer.path("errors").path(0).path("message").asText(response.body()));
		return answer.path("data");
	}

	// a row (from start) for each element of the lists on the way, with the fields the query named (fieldNames: path -> column)
	private static List<Map<String, Object>> rows(JsonNode node, String path, Hashtable<String, String> fieldNames, Map<String, Object> start)
			throws Exception
	{
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if(node.isArray())
		{
			for(JsonNode element : node)
				rows.addAll(rows(element, path, fieldNames, start));
			return rows;
		}
		// Each object field's rows are cross-joined with the rows so far, so a field listing 3
		// items and another listing 2 give 6 rows. An empty list yields no rows and removes the
		// row it sits in.
		rows.add(new LinkedHashMap<String, Object>(start));
		// The path is encoded in the same form that keys fieldNames; a scalar at a path the query
		// did not name adds nothing.
		if(!node.isObject() && fieldNames.containsKey(QueryUtils.encodePath(path)))
			rows.get(0).put(fieldNames.get(QueryUtils.encodePath(path)), JSON.treeToValue(node, Object.class));
		for(Map.Entry<String, JsonNode> field : node.properties())
		{
			List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> inners = rows(field.getValue(), path.isEmpty() ? field.getKey() : path + "/" + field.getKey(), fieldNames, Map.of());
			for(Map<String, Object> row : rows)
			{
				for(Map<String, Object> inner : inners)
				{
					Map<String, Object> both = new LinkedHashMap<String, Object>(row);
					both.putAll(inner);
					joined.add(both);
				}
			}
			rows = joined;
		}
		return rows;
	}
}
