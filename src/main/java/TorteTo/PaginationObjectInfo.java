package TorteTo;

/** How a GraphQL field pages (other:paginationobjects): its cursor argument and type, its page size argument. */
public class PaginationObjectInfo {
	private final String cursorPath;
	private final String cursorType;
	private final String pageSizePath;

	public PaginationObjectInfo(String name, RecordContext objects) {
		cursorPath = objects.get(name + ".cursorPath");
		cursorType = objects.get(name + ".cursorType");
		pageSizePath = objects.get(name + ".pageSizeArgumentPath");
	}

	public String getCursorPath() {
		return cursorPath;
	}

	public String getCursorType() {
		return cursorType;
	}

	public String getPageSizePath() {
		return pageSizePath;
	}
}
