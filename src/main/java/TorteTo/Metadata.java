package TorteTo;

import java.util.Hashtable;

/** The connection's settings as a query builder reads them, and the columns of a query's table. */
public class Metadata {
	private final OptionSet settings;

	public Metadata(OptionSet settings) {
		this.settings = settings;
	}

	public String getSetting(String name) {
		return settings.get(name);
	}

	/** The columns of the query's table by name. */
	public Hashtable<String, ColumnDefinition> getFields(PageInfo query) throws ParseException {
		Hashtable<String, ColumnDefinition> fields = new Hashtable<String, ColumnDefinition>();
		for (ColumnDefinition column : OptionLoader.loadColumns(settings, query.getContext().getName())) {
			fields.put(column.getName(), column);
		}
		return fields;
	}
}
