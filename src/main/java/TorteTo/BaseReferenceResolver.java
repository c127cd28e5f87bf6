package TorteTo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a child table queried without its parent key: resolveReferences names the parent query, which runs first,
 *  and the child table is read once for each parent row, its key columns equal to the parent row's values. */
public abstract class BaseReferenceResolver {
	private static final Pattern ROW_IN = Pattern.compile("WHERE \\(([^)]*)\\) IN \\((SELECT .*)\\)");

	protected ConfigContext config;
	protected QueryExecutor processor;
	protected QueryCriteria criteria;

	public BaseReferenceResolver(ConfigContext config, QueryExecutor processor) {
		this.config = config;
		this.processor = processor;
	}

	/** The ways to read the table through a parent, for the criteria of the query. */
	public abstract ArrayList<Relationship> resolveReferences(String objectName) throws ParseException;

	/** The rows of the query's table read per parent row; null when no relationship applies (the key is given). */
	public ArrayList<RecordContext> read(SelectQuery query) throws ParseException {
		criteria = new QueryCriteria(query.getWhere());
		for (Relationship relationship : resolveReferences(query.getContext().getName())) {
			String[] keys;
			String parentQuery;
			Matcher rowIn = ROW_IN.matcher(relationship.getFilter());
			if (!Utils.isEmpty(relationship.getColumn())) {
				if (criteria.hasColumn(relationship.getColumn()) && criteria.getCondition(relationship.getColumn()).getOperator() == FilterOperator.EQUAL)
					continue;
				keys = new String[] {relationship.getColumn()};
				parentQuery = "SELECT " + relationship.getParentColumn() + " FROM " + relationship.getParentTable() + " " + relationship.getFilter();
			} else if (rowIn.matches()) {
				keys = rowIn.group(1).split(", ");
				parentQuery = rowIn.group(2);
			} else {
				continue;
			}
			BaseExpression where = query.getWhere();
			ArrayList<RecordContext> rows = new ArrayList<RecordContext>();
			try {
				for (RecordContext parent : QueryExecutor.query(parentQuery, (ConnectionSettings) config.lookup("connection"))) {
					BaseExpression filter = where;
					for (int i = 0; i < keys.length; i++) {
						OperatorKeyword key = new OperatorKeyword(new ColumnExpression(keys[i]), FilterOperator.EQUAL,
								new Literal(ExpressionResult.of(parent.get(parent.getFieldNames()[i]))), null);
						filter = filter == null ? key : new CompositeFilter(LogicalOperator.And, filter, key);
					}
					query.setWhere(filter);
					rows.addAll(processor.read(query));
				}
			} finally {
				query.setWhere(where);
			}
			return rows;
		}
		return null;
	}
}
