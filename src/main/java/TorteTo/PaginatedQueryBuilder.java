/*
 * Turns a SQL SELECT into a paginated, path-based JSON query (edges/node levels, aliases,
 * variables). The constructor loads the column metadata and two maps keyed by pagination index,
 * page sizes and pagination-object info. It reads them from the definition's options and registers
 * new empty ones with setOption when they are absent. build runs generateQuery. That first
 * computes a root path from the schema extras and WHERE columns and splits it into per-depth
 * paths. It then adds the selected columns as field paths in pathBuilder, collects ORDER BY and
 * WHERE clauses, fills the page sizes, and passes each pagination path to the subclass's
 * addPaginationPath. toJson serializes pathBuilder, so it belongs after build.
 */
package TorteTo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public abstract class PaginatedQueryBuilder {
	protected Metadata schema;
	protected Options attributes;
	protected PageInfo query;
	protected PathBuilder pathBuilder = new PathBuilder();
	protected TableInfo schemaExtras;
	protected ColumnSet columns;
	/**
	 * Depth (starting at 1) to that level's path, including any edges/node suffix that was folded
	 * into the level.
	 */
	protected Hashtable<Integer, String> depthPaths = new Hashtable<Integer, String>();
	/**
	 * Depth to the level's path without the edges/node suffix. Inline-fragment depths share the
	 * parent path of the token before them.
	 */
	protected Hashtable<Integer, String> depthParentPaths = new Hashtable<Integer, String>();
	/**
	 * Keyed by pagination index, not depth: the index counts only paginated levels, 1 to n, in
	 * path order.
	 */
	protected Hashtable<Integer, String> paginationPathsByDepth = new Hashtable<Integer, String>();
	protected Hashtable<Integer, Integer> pageSizes;
	protected ArrayList<PageSizeWeight> pageSizeWeights;
	/**
	 * Normalized (alias-based, encoded) field path to the column's own path, so paths can be
	 * mapped back to columns.
	 */
	protected Hashtable<String, String> fieldNames = new Hashtable<String, String>();
	protected Hashtable<Integer, PaginationObjectInfo> paginationInfos;
	protected Hashtable<ClauseType, List<Object>> clauses = new Hashtable<ClauseType, List<Object>>();
	protected Hashtable<Object, Object> parameters = new Hashtable<Object, Object>();
	protected StatementType operation;
	protected String rootPath;
	protected HashMap<OperatorKeyword, ColumnDefinition> rootArgs;
	protected String collapsedPath;
	/**
	 * Cumulative path prefixes of the root path, with empty tokens and inline fragments skipped.
	 */
	private final ArrayList<String> fullPaths = new ArrayList<String>();
	private final ArrayList<String> paginationPathList = new ArrayList<String>();
	protected final JsonPathWriter jsonWriter;
	protected boolean useColumnNameAsAlias;
	protected boolean useVariables = true;
	protected boolean strict = false;

	@SuppressWarnings("unchecked")
	public PaginatedQueryBuilder(Definition definition) throws ApiLookupException {
		// query must be set before loadColumns, which asks the schema for the fields of this
		// query.
		query = definition.getRequest().getSelect();
		operation = StatementType.SELECT;
		schema = definition.getMetadata();
		attributes = definition.getOptions();
		jsonWriter = new JsonPathWriter();
		jsonWriter.setPretty(false);
		Context context = query.getContext();
		schemaExtras = OptionLoader.load(definition.getMetadata(), context.getName(), true);
		loadColumns();
		useColumnNameAsAlias = StringUtils.toBoolean(schema.getSetting("UseColumnNameAsGraphQLAlias"), true);

		// Because the page-size map is reused from the options, generateQuery fills it only while
		// it is empty, so sizes stored earlier in the same options are kept.
		if (definition.getOptions() != null) {
			pageSizes = (Hashtable<Integer, Integer>) OptionLoader.getOption(definition.getOptions(),
					"PaginationDepthToPageSizesMap");
			if (pageSizes == null) {
				pageSizes = new Hashtable<Integer, Integer>();
				OptionLoader.setOption(definition.getOptions(), "PaginationDepthToPageSizesMap", pageSizes);
			}

			paginationInfos = (Hashtable<Integer, PaginationObjectInfo>) OptionLoader.getOption(definition.getOptions(),
					"PaginationDepthToPaginationObjectInfoMap");
			if (paginationInfos == null) {
				paginationInfos = new Hashtable<Integer, PaginationObjectInfo>();
				OptionLoader.setOption(definition.getOptions(), "PaginationDepthToPaginationObjectInfoMap",
						paginationInfos);
			}
		} else {
			pageSizes = new Hashtable<Integer, Integer>();
			paginationInfos = new Hashtable<Integer, PaginationObjectInfo>();
		}
	}

	private void loadColumns() throws ApiLookupException {
		try {
			// Hashtable enumeration order is unspecified, so the ColumnSet order is too.
			// addColumnAtDepth takes the first matching column in that order.
			Hashtable<String, ColumnDefinition> columnsMap = schema.getFields(query);
			columns = new ColumnSet();
			Enumeration<String> keys = columnsMap.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				columns.add(columnsMap.get(key));
			}
		} catch (Exception e) {
			throw ExceptionFactory.wrap(e);
		}
	}

	public void build() throws ApiLookupException {
		if (operation == StatementType.SELECT) {
			generateQuery();
		}
	}

	public void generateQuery() throws ApiLookupException {
		// Must come first: it sets rootPath, depthPaths and the pagination maps that field paths
		// and page sizes depend on.
		computeDepthPaths();
		collectSelectColumns();
		if (((SelectQuery) query).getOrderBy() != null) {
			for (OrderByItem orderByItem : ((SelectQuery) query).getOrderBy()) {
				// Aggregate items are always kept as ORDER BY clauses. Other items are kept only
				// when their column has no other:orderBy attribute.
				if (orderByItem.getExpression() instanceof AggregateFunction) {
					QueryUtils.addClause(clauses, ClauseType.OrderBy, orderByItem);
				} else if (!shouldOrderBy(orderByItem)) {
					QueryUtils.addClause(clauses, ClauseType.OrderBy, orderByItem);
				}
			}
		}

		if (hasWhereClause()) {
			buildWhereClause();
		}

		if (paginationPathsByDepth.size() > 0) {
			// Example: with PageSize "10,3,1" and three pagination paths, pageSizes becomes {1=10,
			// 2=3, 3=1}. Fewer values than paths throws, and values beyond the path count are
			// still stored. An empty value or "-1" falls through to the weighted split below.
			if (pageSizes.size() == 0) {
				boolean calcPSFromGQLCriteria = true;
				String pageSizeValue = StringUtils.getOrDefault(schema.getSetting("PageSize"), schemaExtras.getString("other:pageSizes"));

				if (!StringUtils.isEmpty(pageSizeValue) && !pageSizeValue.equals("-1")) {
					String[] values = StringUtils.split(pageSizeValue, ",");
					if (values.length < paginationPathsByDepth.size()) {
						throw ExceptionFactory.wrap(new QueryError("Number of elements specified in the Pagesize property or the schema file's extra information does not match " + "the number of pagination paths (" + paginationPathsByDepth.size() + ")." + " Please specify the PageSize property or edit the " + "other:pagesizes information in the schema file as a comma-separated " + "list of values. For example, Pagesize=10,3,1 or other:pagesizes='10,3,1'."));
					}
					for (int i = 0; i < values.length; i++) {
						pageSizes.put(i + 1, Integer.parseInt(values[i]));
					}
					calcPSFromGQLCriteria = false;
				}

				if (calcPSFromGQLCriteria) {
					// generate the weights, i.e 1:1 or 1:1:1:1...
					pageSizeWeights = buildPageSizeWeights(paginationPathsByDepth.size());
					// The subclass's total page size is split across the weights. Each level gets
					// at least 1, and there is one entry per weight.
					int totalPageSize = getPageSize();
					for (int i = 0; i < pageSizeWeights.size(); i++) {
						// distribute
						int pageSize = (int) pageSizeWeights.get(i).scale(totalPageSize);
						// set with a minimum of 1.
						if (pageSize < 1) {
							pageSize = 1;
						}
						pageSizes.put(i + 1, pageSize);
					}
				}
			}

			// The alias map is looked up with the pagination index, and alias is null when no
			// alias is mapped for it.
			final Hashtable<Integer, String> aliases = QueryUtils.getAliasMap(this.attributes);
			Enumeration<Integer> keys = paginationPathsByDepth.keys();
			String alias, path;
			Integer depth;

			while (keys.hasMoreElements()) {
				depth = keys.nextElement();
				path = paginationPathsByDepth.get(depth);

				alias = aliases.get(depth);
				addPaginationPath(path, depth, alias, QueryUtils.encodePath(path));
			}
		}
	}

	protected boolean hasWhereClause() {
		return query.getWhere() != null;
	}

	/**
	 * The filter builder shares this builder's pathBuilder, JSON writer and parent paths, so WHERE
	 * arguments land in the same query. Its parameters and clauses are then copied into this
	 * builder.
	 */
	protected FilterBuilder buildWhereClause() throws ApiLookupException {
		FilterBuilder where = createFilterBuilder();
		where.setDepthParentPaths(depthParentPaths);
		where.setPathBuilder(pathBuilder);
		where.setJsonWriter(jsonWriter);
		where.setUseVariables(useVariables);
		where.setWhereClause(query.getWhere(), false);
		where.setRootArgs(rootArgs);
		StringUtils.putAll(parameters, where.getParameters());
		QueryUtils.addClause(clauses, ClauseType.Where, where.getClauses());
		return where;
	}

	protected void collectSelectColumns() throws ApiLookupException {
		Hashtable<Integer, Boolean> columnsDepths = new Hashtable<Integer, Boolean>();
		// Starts at the deepest depth and is lowered to the shallowest depth of any selected plain
		// column.
		int minDepth = depthPaths.size();

		for (FilterNode column : query.getColumns()) {

			if (column instanceof ColumnExpression && !(column instanceof ComputedColumn)) {

				ColumnDefinition info = columns.lookup(column.getName());
				// Pseudo columns get no field path and are passed on as select-list clauses only.
				if (StringUtils.getBoolean(info.getAttribute("IsPseudoColumn"), false)) {
					QueryUtils.addClause(clauses, ClauseType.SelectListItem, column);
					continue;
				}

				// Mirror columns are neither added as fields nor kept as clauses. Without
				// other:depth, a column belongs to the deepest depth.
				if (!StringUtils.getBoolean(info.getAttribute("other:mirror"), false)) {
					int depth = StringUtils.getInt(info.getAttribute("other:depth"), depthPaths.size());
					minDepth = Math.min(depth, minDepth);
					columnsDepths.put(depth, true);
					addField(info);
				}
			} else {
				// Computed columns and other expressions become select-list clauses only when
				// includeColumn rejects them. The base includeColumn accepts all, so by default
				// none are added.
				if (!includeColumn(column)) {
					QueryUtils.addClause(clauses, ClauseType.SelectListItem, column);
				}
			}
		}

		for (int i = 1; i <= depthPaths.size(); i++) {
			addColumnAtDepth(columnsDepths, minDepth, i);
		}
	}

	protected void addColumnAtDepth(Hashtable<Integer, Boolean> columnsDepths, int minDepth, int i)
			throws ApiLookupException {
		// add fields to minimize number of intermediate path
		if (i < minDepth || columnsDepths.containsKey(i)) {
			return;
		}

		for (int j = 0; j < columns.size(); j++) {
			ColumnDefinition tmp = columns.get(j);

			if (StringUtils.getBoolean(tmp.getAttribute("other:mirror"), false)
					|| StringUtils.getBoolean(tmp.getAttribute("IsPseudoColumn"), false)) {
				continue;
			}

			int dp = StringUtils.getInt(tmp.getAttribute("other:depth"), depthPaths.size());
			if (dp == i) {
				addField(tmp);
				break;
			}
		}
	}

	public abstract int getPageSize() throws ApiLookupException;

	public abstract void addPaginationPath(String key, int depth, String alias, String encodedKey)
			throws ApiLookupException;

	public boolean includeColumn(FilterNode column) throws ApiLookupException {
		return true;
	}

	public boolean shouldOrderBy(OrderByItem item) throws ApiLookupException {
		// True when the item's column has a non-empty other:orderBy, which keeps the item out of
		// the ORDER BY clauses.
		return !(StringUtils.isEmpty((columns.lookup(item.getText())).getAttribute("other:orderBy")));
	}

	protected FilterBuilder createFilterBuilder() throws ApiLookupException {
		return new FilterBuilder(columns);
	}

	public Hashtable<ClauseType, List<Object>> getClauses() {
		return clauses;
	}

	public Hashtable<Object, Object> getParameters() {
		return parameters;
	}

	public String toJson() throws ApiLookupException {
		// Writes the accumulated path tree under /json/query. Variables were already written under
		// /json/variables by addVariableFragment.
		jsonWriter.write("/json/query", pathBuilder.build(useColumnNameAsAlias), JsonFormat.DEFAULT);
		return jsonWriter.toString();
	}

	public ArrayList<String> getFullPaths() {
		return fullPaths;
	}

	public Hashtable<String, String> getFieldNames() {
		return fieldNames;
	}

	public TableInfo getSchemaExtras() {
		return schemaExtras;
	}

	public ColumnSet getColumns() {
		return columns;
	}

	/**
	 * Creates a PaginationEntry for each sized key in the schema extras, flagging keys that end in
	 * "path", and drops entries that create returns as null. It then groups the entries by
	 * normalized path, merges each group, and picks the root as the last entry after sorting with
	 * PaginationEntry.COMPARATOR.
	 */
	protected void computeRoots() throws ApiLookupException {
		RecordContext ext = QueryUtils.toRecordContext(schemaExtras);

		HashMap<OperatorKeyword, ColumnDefinition> whereMap = buildWhereMap();

		HashMap<String, Integer> sizes = QueryUtils.getSizes(ext);
		Enumeration<String> allKeys = StringUtils.keys(sizes);
		ArrayList<PaginationEntry> entries = new ArrayList<PaginationEntry>();

		while (allKeys.hasMoreElements()) {
			String value;
			String key = allKeys.nextElement();
			int size = sizes.get(key);
			boolean isPath = StringUtils.endsWith(key, "path");
			value = ext.get(key);

			PaginationEntry entry;
			entry = PaginationEntry.create(isPath, size, key, value, whereMap, strict);

			if (entry != null) {
				entries.add(entry);
			}
		}

		// Group the entries by their path.
		HashMap<String, ArrayList<PaginationEntry>> map = new HashMap<String, ArrayList<PaginationEntry>>();
		for (PaginationEntry entry : entries) {
			String path = entry.getPath();
			path = StringUtils.trimWhitespace(path);
			path = StringUtils.stripDelimiter(path, "/");
			if (!map.containsKey(path)) {
				map.put(path, new ArrayList<PaginationEntry>());
			}
			ArrayList<PaginationEntry> list = map.get(path);
			list.add(entry);
		}

		ArrayList<PaginationEntry> mergedEntries = new ArrayList<PaginationEntry>();
		Enumeration<String> pathKeys = StringUtils.keysOf(map);
		while (pathKeys.hasMoreElements()) {
			String path = pathKeys.nextElement();
			ArrayList<PaginationEntry> list = map.get(path);
			mergedEntries.add(PaginationEntry.merge(list));
		}
		if (!mergedEntries.isEmpty()) {
			StringUtils.sort(mergedEntries, PaginationEntry.COMPARATOR);
			// The entry sorted last by COMPARATOR wins, and its column map becomes rootArgs, which
			// buildWhereClause passes on to the filter builder.
			PaginationEntry chosen = mergedEntries.get(mergedEntries.size() - 1);
			rootPath = chosen.getPath();
			rootArgs = chosen.getColumnMap();
		}
		requireRootPath(ext);
	}

	/**
	 * Returns null when there is no WHERE clause. Otherwise it returns the column and join maps
	 * from a separate filter builder, used only to choose the root path.
	 */
	protected HashMap<OperatorKeyword, ColumnDefinition> buildWhereMap() throws ApiLookupException {
		BaseExpression where = query.getWhere();
		HashMap<OperatorKeyword, ColumnDefinition> whereMap = null;
		if (where != null) {
			FilterBuilder filter = createFilterBuilder();
			filter.setWhereClause(where, false);
			whereMap = new HashMap<OperatorKeyword, ColumnDefinition>();
			StringUtils.putAll(whereMap, filter.getColumnMap());
			StringUtils.putAll(whereMap, filter.getJoinMap());
		}
		return whereMap;
	}

	protected void requireRootPath(RecordContext ext) throws ApiLookupException {
		if (!StringUtils.isEmpty(rootPath)) {
			// All's good. We have a root path.
			// If we haven't been restricted in the where clause, we haven't a root path.
			// It should then throw an exception as follows:
		} else {
			// Builds the error from every "*.path" key. Example: keys "a.b.path" and "c.path" give
			// "At least (a AND b) OR (c) must be specified in the query criteria."
			String[] keys = ext.find("*.path");
			StringBuilder str = new StringBuilder();
			for (String key : keys) {
				// path could contain '.' so we need to remove ".path" by length
				String path = key.substring(0, key.length() - 5);
				if (str.length() > 0) {
					str.append(" OR ");
				}
				String[] pattern = StringUtils.split(path, ".");
				str.append("(").append(StringUtils.join(" AND ", pattern)).append(")");
			}
			throw ExceptionFactory.wrap(new QueryError.Builder().withMessage("At least " + str + " must be specified in the query criteria.").withCode(393218).build());
		}
	}

	// compute the path of each depth from the root path
	private void computeDepthPaths() throws ApiLookupException {
		// Example: if the root path splits into [users, edges, node, orders], depth 1 gets parent
		// path "users" and path "users/edges/node". Depth 2 gets "users/edges/node/orders" for
		// both maps.
		computeRoots();
		String[] patterns = StringUtils.splitPath(rootPath, true, "/");
		int pageSizeIndex = 1;
		int currentDepth = 1;
		StringBuilder str = new StringBuilder();
		// Without other:paginationObjects, an empty RecordContext is used for the pagination
		// checks.
		String source = schemaExtras.getString("other:paginationObjects");
		RecordContext ctx;

		if (!StringUtils.isEmpty(source)) {
			ctx = QueryUtils.parsePaginationObjects(source);
		} else {
			ctx = new RecordContext();
		}

		for (int i = 0; i < patterns.length; i++) {
			str.append(patterns[i]);
			String depthPath = str.toString();
			depthParentPaths.put(currentDepth, depthPath);
			String pattern = patterns[i];

			// The index advances only when this level is paginated, which keeps the pagination
			// keys consecutive whatever the depth.
			if (registerPagination(pageSizeIndex, depthPath, pattern, currentDepth, ctx)) {
				pageSizeIndex++;
			}

			// An edges/node pair right after a token is folded into that token's depth instead of
			// adding two depths.
			if ((i + 2 < patterns.length)
					&& patterns[i + 1].equals("edges")
					&& patterns[i + 2].equals("node")) {
				str.append("/edges/node");
				i = i + 2; // skip to the next path.
			}
			depthPaths.put(currentDepth, str.toString());
			str.append("/");
			currentDepth++;

			// checks if the adjacent next tokens are
			// inline fragments; each inline fragment gets its own depth
			// that shares the parent path of the current token.
			while (i + 1 < patterns.length && patterns[i + 1].startsWith("... on ")) {
				depthParentPaths.put(currentDepth, depthPath);
				str.append(patterns[i + 1]);
				depthPaths.put(currentDepth, str.toString());
				str.append("/");
				currentDepth++;
				i++;
			}
		}
		requirePathsTail(patterns);
	}

	protected boolean registerPagination(int pageSizeIndex, String depthPath, String pattern, int currentDepth,
			RecordContext ctx) throws ApiLookupException {
		// Only the token itself is checked against the pagination objects, while the stored path
		// is the cumulative path up to that token.
		boolean isRequired = hasPathAtDepth(ctx, pattern, currentDepth);
		if (!isRequired) {
			return false;
		}

		paginationPathsByDepth.put(pageSizeIndex, depthPath);
		paginationPathList.add(depthPath);
		// Stored in the options-backed map under the same index as the page size for this level.
		paginationInfos.put(pageSizeIndex, new PaginationObjectInfo(pattern, ctx));
		return true;
	}

	/**
	 * Example: [a, "... on X", b] adds "a" and "a/b" to fullPaths and sets collapsedPath to "a/b".
	 * edges and node tokens are kept.
	 */
	protected void requirePathsTail(String[] patterns) throws ApiLookupException {
		StringBuilder str = new StringBuilder();
		for (String element : patterns) {
			if (StringUtils.isEmpty(element)) {
				continue;
			}
			// Do not include inline fragment, i.e lines beginning with
			// "... on" since full path is without them too.
			if (element.startsWith("... on")) {
				continue;
			}
			str.append(element);
			fullPaths.add(str.toString());
			str.append("/");
		}
		// Removes the trailing '/' that the loop appends after the last element.
		if (str.length() > 0 && str.charAt(str.length() - 1) == '/') {
			collapsedPath = str.substring(0, str.length() - 1);
		} else {
			collapsedPath = str.toString();
		}
	}

	/**
	 * With no other:pageSizeWeights, or at most one level, the first weight is PageSizeWeight(1,
	 * 1) and each next one combines the previous with PageSizeWeight(1, 0), giving length weights.
	 * Otherwise there is one weight per ':'-separated number, for example "3:1" gives (3, 1) and
	 * (1, 1). That count need not equal the number of levels.
	 */
	private ArrayList<PageSizeWeight> buildPageSizeWeights(int length) {
		ArrayList<PageSizeWeight> weights = new ArrayList<PageSizeWeight>();
		String weightList = schemaExtras.getString("other:pageSizeWeights");
		if (StringUtils.isEmpty(weightList) || length <= 1) {
			// add a default with a unit of 1 only.
			// this will be used if subsequent weights are not specified, thus, 1:1
			weights.add(new PageSizeWeight(1, 1));
			// add 1 to the weights, until we have enough to match the length of
			// paginationPathsByDepth
			for (int j = 1; j < length; j++) {
				weights.add(weights.get(j - 1).combine(new PageSizeWeight(1, 0)));
			}
		} else {
			// chop the weights as separated by ':'
			String[] list = StringUtils.split(weightList, ":");
			for (String element : list) {
				weights.add(new PageSizeWeight(Integer.parseInt(element), 1));
			}
		}
		return weights;
	}

	protected void addField(ColumnDefinition column) throws ApiLookupException {
		addFieldWithPath(column, useColumnNameAsAlias);
	}

	protected void addFieldWithPath(ColumnDefinition column, boolean useColumnNameAsPathAlias)
			throws ApiLookupException {
		String paramKey = buildFieldPath(depthPaths, column, useColumnNameAsPathAlias);

		String fragment = column.getAttribute("other:fragment");
		if (StringUtils.isEmpty(fragment)) {
			pathBuilder.addPath(paramKey);
		} else {
			try {
				// The fragment name is its second space-separated token, so "fragment F on T"
				// yields F. A value with fewer tokens throws and is reported as an incorrect
				// fragment.
				String fragmentName = StringUtils.split(fragment, " ")[1];
				pathBuilder.appendPath(paramKey + "/" + fragmentName);
				pathBuilder.addEntry(fragmentName, fragment);
			} catch (Exception e) {
				throw ExceptionFactory.wrap(new QueryError("The fragment other:other:fragment\"" + fragment + "\" is not correct."));
			}
		}
		mapFieldName(paramKey, column);
	}

	protected void mapFieldName(String key, ColumnDefinition column) throws ApiLookupException {
		// Keying by the normalized path means aliased and encoded paths map back to the column's
		// own path.
		fieldNames.put(normalizePath(key), column.getPath());
	}

	/**
	 * The parent is the column's depth path, defaulting to the deepest depth. The relative part is
	 * other:relativePath, else the column path, optionally aliased before the two are joined.
	 */
	protected static String buildFieldPath(Hashtable<Integer, String> depthPaths, ColumnDefinition column,
			boolean columnAsAlias) throws ApiLookupException {
		String path = column.getPath();
		String parentPath = depthPaths.get(StringUtils.getInt(
				column.getAttribute("other:depth"), depthPaths.size()));

		String relativePath = StringUtils.getOrDefault(column.getAttribute("other:relativePath"), path);
		if (columnAsAlias) {
			// This basically replaces the last path entry with an
			// alias equivalent of the column name.
			relativePath = resolveRelativePath(relativePath, path);
		}
		return joinPaths(parentPath, relativePath);
	}

	/**
	 * Example: relativePath "profile/name" with column path ending in Name gives parent "profile"
	 * and tail "name", so the result is "profile/Name:name". A single segment "name" gives
	 * "/Name:name", whose leading slash joinPaths strips. A tail that already holds ':' is
	 * returned unchanged.
	 */
	public static String resolveRelativePath(String relativePath, String columnPath) {
		String parent = parentPath(relativePath);
		String tail = relativePath.substring(relativePath.indexOf(parent) + parent.length());
		// strip out the / delimiter of the tail.
		tail = StringUtils.stripDelimiter(tail, "/");
		// if the tail does not contain an alias yet, like b:c, then use the columnPath
		// to replace tail and prefix with it with the last "static" path.
		if (!tail.contains(":")) {
			String lastToken = StringUtils.getLastSegment(columnPath);
			relativePath = parent + "/" + lastToken + ":" + tail;
		}
		return relativePath;
	}

	/**
	 * Keeps the alias of each "alias:field" segment and any segment without ':' unchanged. For
	 * example, "users/edges/node/Name:name" becomes "users/edges/node/Name" before encoding.
	 */
	public static String normalizePath(String param) {
		String[] paths = StringUtils.splitPathSegments(param, true, "/", true);
		StringBuilder str = new StringBuilder();
		String path;
		for (String element : paths) {
			int index = element.indexOf(":");
			path = element.substring(index + 1);
			element = element.substring(0, Math.max(index, 0));

			if (str.length() > 0) {
				str.append("/");
			}
			str.append(StringUtils.getOrDefault(element, path));
		}

		String value = str.toString();
		value = QueryUtils.encodePath(value);
		return value;
	}

	/**
	 * With variables on and a name given, the value goes to /json/variables/<name>. The variable
	 * is declared at the root with its type, and the argument is set to $name. Otherwise the value
	 * is written inline as the argument.
	 */
	protected void addVariableFragment(String path, String variableName,
			int type,
			String argumentName, String variableType,
			String value)
			throws ApiLookupException {
		pathBuilder.addPath(path);
		if (useVariables && !StringUtils.isEmpty(variableName)) {
			jsonWriter.write("/json/variables/" + variableName, value, type);
			// add a variable
			pathBuilder.addValue("/", "$" + variableName, variableType);
			// then assign
			pathBuilder.addValue(path, argumentName, "$" + variableName);
		} else {
			// write the element straight as a value
			pathBuilder.addValue(path, argumentName, value);
		}
	}

	/**
	 * Example: the field "orders.depth" alone marks token "orders" as paginated, since it starts
	 * with "orders.". If its value is 2, "orders" is paginated only at depth 2, and zero or
	 * negative values are ignored.
	 */
	private static boolean hasPathAtDepth(RecordContext ctx, String pattern, int currentDepth) throws ApiLookupException {
		boolean isRequired = false;
		String[] parts = ctx.getFieldNames();

		for (String part : parts) {
			// Test only after. i.e. subdepth tokens
			if (part.startsWith(pattern + ".")) {
				isRequired = true;
				break;
			}
		}

		// Also check if the paginationObjects has a depth defined and check if that
		// depth matches the current depth.
		int depth = StringUtils.getInt(ctx.get(pattern + "." + "depth"), -1);
		if (depth > 0) {
			isRequired &= (currentDepth == depth);
		}

		return isRequired;
	}

	public String getRootPath() {
		return rootPath;
	}

	public ArrayList<String> getPaginationPaths() {
		return paginationPathList;
	}

	/**
	 * Example: "a/b/c/" gives "a/b". A path without '/' gives "", and a null or empty path gives
	 * "".
	 */
	protected static String parentPath(String path) {
		if (StringUtils.isEmpty(path)) {
			return "";
		}
		path = StringUtils.stripDelimiter(path, "/");
		int depthIndexMin = Math.max(0, path.lastIndexOf("/"));
		return path.substring(0, depthIndexMin);
	}

	/**
	 * Empty parts are skipped and each part is trimmed and stripped of '/' before joining.
	 * Example: ("users/edges/node/", "/name") gives "users/edges/node/name".
	 */
	public static String joinPaths(String... patterns) {
		StringBuilder str = new StringBuilder();
		for (String pattern : patterns) {
			if (StringUtils.isEmpty(pattern)) {
				continue;
			} else {
				if (str.length() > 0) {
					str.append("/");
				}
			}
			// trim the element and strip its '/' delimiters before appending it.
			pattern = StringUtils.trimWhitespace(pattern);
			pattern = StringUtils.stripDelimiter(pattern, "/");
			str.append(pattern);
		}
		return str.toString();
	}

}
