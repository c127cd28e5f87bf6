package TorteTo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import com.fasterxml.jackson.databind.node.TextNode;

/** Reads the WHERE of an Admin API query: its AND-ed column = value filters choose the root path; those of the root are the
 *  parameters, and the argument their column names (other:argument = field/name) of the field in the root path. */
public class FilterBuilder {
	private final ColumnSet columns;
	private final HashMap<OperatorKeyword, ColumnDefinition> columnMap = new HashMap<OperatorKeyword, ColumnDefinition>();
	private final ArrayList<Object> clauses = new ArrayList<Object>();
	private final Hashtable<Object, Object> parameters = new Hashtable<Object, Object>();
	private Hashtable<Integer, String> depthParentPaths;
	private PathBuilder pathBuilder;

	public FilterBuilder(ColumnSet columns) {
		this.columns = columns;
	}

	public void setDepthParentPaths(Hashtable<Integer, String> depthParentPaths) {
		this.depthParentPaths = depthParentPaths;
	}

	public void setPathBuilder(PathBuilder pathBuilder) {
		this.pathBuilder = pathBuilder;
	}

	/** Not needed: the values are written into the query text. */
	public void setJsonWriter(JsonPathWriter jsonWriter) {
	}

	public void setUseVariables(boolean useVariables) {
	}

	public void setWhereClause(BaseExpression where, boolean negated) {
		// AND trees are flattened and each side handled alone; OR and other nodes are kept whole
		// as clauses.
		if (where instanceof CompositeFilter && ((CompositeFilter) where).getOperator() == LogicalOperator.And) {
			setWhereClause((BaseExpression) ((CompositeFilter) where).getLeft(), negated);
			setWhereClause((BaseExpression) ((CompositeFilter) where).getRight(), negated);
			return;
		}
		OperatorKeyword filter = where instanceof OperatorKeyword ? (OperatorKeyword) where : null;
		ColumnDefinition column = filter == null ? null : columns.getColumn(filter.getColumnName());
		// Only a non-negated column = literal on a known column becomes a root argument; anything
		// under NOT goes to clauses.
		if (!negated && column != null && filter.getOperator() == FilterOperator.EQUAL && filter.getRight() instanceof Literal) {
			// Keyed by the filter object, so two filters on the same column are both kept.
			columnMap.put(filter, column);
		} else {
			clauses.add(where);
		}
	}

	/**
	 * Requires setDepthParentPaths and setPathBuilder to have been called first.
	 */
	public void setRootArgs(HashMap<OperatorKeyword, ColumnDefinition> rootArgs) {
		for (Map.Entry<OperatorKeyword, ColumnDefinition> filter : rootArgs.entrySet()) {
			ExpressionResult value = filter.getKey().getRight().getValue();
			parameters.put(filter.getValue().getName(), value);
			String argument = filter.getValue().getAttribute("other:argument");
			// other:argument reads field/name, e.g. "product/id" gives field "product" and name
			// "id". A value without '/' throws; without the attribute, no value is added.
			String field = argument == null ? null : argument.substring(0, argument.indexOf('/'));
			for (String path : depthParentPaths.values()) {
				// The value is added at every path whose last segment is the field.
				if (StringUtils.getLastSegment(path).equals(field)) {
					// VARCHAR values become quoted JSON strings. Other values are lower-cased, so
					// TRUE becomes true and a missing value becomes null.
					pathBuilder.addValue(path, argument.substring(field.length() + 1), filter.getValue().getSqlType() == Types.VARCHAR
							? TextNode.valueOf(value.getString("")).toString() : value.getString("null").toLowerCase());
				}
			}
		}
	}

	public HashMap<OperatorKeyword, ColumnDefinition> getColumnMap() {
		return columnMap;
	}

	/** None: an Admin API query reads one table. */
	public HashMap<OperatorKeyword, ColumnDefinition> getJoinMap() {
		// A new empty map on every call.
		return new HashMap<OperatorKeyword, ColumnDefinition>();
	}

	/** ExpressionResults by column name. */
	public Hashtable<Object, Object> getParameters() {
		return parameters;
	}

	/** The filters other than the AND-ed column = value ones. */
	public ArrayList<Object> getClauses() {
		return clauses;
	}
}
