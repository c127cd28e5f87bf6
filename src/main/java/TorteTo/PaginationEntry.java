package TorteTo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A root path of other:possiblepaths that the WHERE can use, with the filters on the columns its key names. */
public class PaginationEntry {
	/** The best last: more columns, then the shorter path. */
	public static final Comparator<PaginationEntry> COMPARATOR = Comparator.comparingInt((PaginationEntry e) -> e.size)
			.thenComparingInt(e -> -e.path.length());

	private final String path;
	private final int size;
	private final HashMap<OperatorKeyword, ColumnDefinition> columnMap;

	private PaginationEntry(String path, int size, HashMap<OperatorKeyword, ColumnDefinition> columnMap) {
		this.path = path;
		this.size = size;
		this.columnMap = columnMap;
	}

	/** The entry of a key such as ChannelId.LocaleId.path when the WHERE filters each column it names; else null. */
	public static PaginationEntry create(boolean isPath, int size, String key, String value,
			HashMap<OperatorKeyword, ColumnDefinition> whereMap, boolean strict) {
		String[] names = StringUtils.split(key, ".");
		if (!isPath || whereMap == null && names.length > 1) {
			return null;
		}
		HashMap<OperatorKeyword, ColumnDefinition> columns = new LinkedHashMap<OperatorKeyword, ColumnDefinition>();
		for (int i = 0; i < names.length - 1; i++) {
			int found = columns.size();
			for (Map.Entry<OperatorKeyword, ColumnDefinition> filter : whereMap.entrySet()) {
				if (filter.getValue().getName().equalsIgnoreCase(names[i])) {
					columns.put(filter.getKey(), filter.getValue());
				}
			}
			if (columns.size() == found) {
				return null;
			}
		}
		return new PaginationEntry(value, size, columns);
	}

	/** The entries of one path as one: the largest size, the filters of all. */
	public static PaginationEntry merge(ArrayList<PaginationEntry> entries) {
		int size = 0;
		HashMap<OperatorKeyword, ColumnDefinition> columns = new LinkedHashMap<OperatorKeyword, ColumnDefinition>();
		for (PaginationEntry entry : entries) {
			size = Math.max(size, entry.size);
			columns.putAll(entry.columnMap);
		}
		return new PaginationEntry(entries.get(0).path, size, columns);
	}

	public String getPath() {
		return path;
	}

	public HashMap<OperatorKeyword, ColumnDefinition> getColumnMap() {
		return columnMap;
	}
}
