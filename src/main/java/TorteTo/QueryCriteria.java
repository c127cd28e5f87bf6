package TorteTo;

import java.util.Hashtable;

/** The comparisons a WHERE ANDs together, by column name (any case). */
public class QueryCriteria {
	private final Hashtable<String, OperatorKeyword> conditions = new Hashtable<String, OperatorKeyword>();

	public QueryCriteria(FilterExpression where) {
		add(where);
	}

	private void add(FilterExpression filter) {
		if (filter instanceof CompositeFilter && ((CompositeFilter) filter).getOperator() == LogicalOperator.And) {
			add(((CompositeFilter) filter).getLeft());
			add(((CompositeFilter) filter).getRight());
		} else if (filter instanceof OperatorKeyword && ((OperatorKeyword) filter).getColumnName() != null) {
			conditions.put(((OperatorKeyword) filter).getColumnName().toLowerCase(), (OperatorKeyword) filter);
		}
	}

	public boolean hasColumn(String name) {
		return conditions.containsKey(name.toLowerCase());
	}

	/** The comparison of the column; null when there is none. */
	public OperatorKeyword getCondition(String name) {
		return conditions.get(name.toLowerCase());
	}
}
