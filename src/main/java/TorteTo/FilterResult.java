package TorteTo;

/** The rows a base result keeps that a filter keeps too; when the visit met no comparison the filter is not asked. */
class FilterResult extends Result {
	private final Result base;
	private final Result filter;
	private final boolean noFilter;

	/** foundMatch tells that a comparison named its table; rows are kept alike either way. */
	FilterResult(Result base, Result filter, boolean foundMatch, boolean noFilter) {
		this.base = base;
		this.filter = filter;
		this.noFilter = noFilter;
	}

	@Override
	boolean matches(RowContext row) throws Exception {
		return base.matches(row) && (noFilter || filter.matches(row));
	}
}
