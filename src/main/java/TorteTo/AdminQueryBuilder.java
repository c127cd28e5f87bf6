package TorteTo;

/** The Admin API's query builder: a paginated field takes its page size and a cursor variable named after its path (null for the
 *  first page) and asks for pageInfo; * asks for every column with a field. */
public class AdminQueryBuilder extends PaginatedQueryBuilder {
	public AdminQueryBuilder(Definition definition) throws ApiLookupException {
		super(definition);
	}

	/** The Admin API's largest page. */
	@Override
	public int getPageSize() {
		return 50;
	}

	@Override
	public void addPaginationPath(String key, int depth, String alias, String encodedKey) throws ApiLookupException {
		PaginationObjectInfo info = paginationInfos.get(depth);
		addVariableFragment(key, encodedKey, JsonFormat.DEFAULT, info.getCursorPath(), info.getCursorType(), null);
		pathBuilder.addValue(key, info.getPageSizePath(), String.valueOf(pageSizes.get(depth)));
		pathBuilder.addPath(key + "/pageInfo/hasNextPage");
		pathBuilder.addPath(key + "/pageInfo/endCursor");
	}

	@Override
	public boolean includeColumn(FilterNode column) throws ApiLookupException {
		if (!(column instanceof ComputedColumn)) {
			return false;
		}
		for (ColumnDefinition info : columns) {
			if (!StringUtils.getBoolean(info.getAttribute("IsPseudoColumn"), false)) {
				addField(info);
			}
		}
		return true;
	}
}
