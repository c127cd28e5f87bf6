package TorteTo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/** Turns a statement on a table and the clauses sent to a REST API into the request's relative URL and parameters. */
public abstract class BaseQueryTranslator {
    protected String tableName;
    protected StatementType statementType;
    protected TableInfo tableDefinition;
    protected ColumnSet columns;
    protected Hashtable<String, QueryParameter> queryParams = new Hashtable<String, QueryParameter>();
    private String path;

    /** The request's URL relative to the store, e.g. /v3/catalog/brands?name=Acme. */
    public abstract String buildRequestUrl() throws ApiLookupException;

    public abstract boolean translateComparison(final FilterOperator operator, final ColumnFilter arg, final ColumnFilter value, final boolean isHaving) throws ApiLookupException;

    public abstract boolean addOrderBy(final OrderByItem item) throws ApiLookupException;

    /** Starts a statement on the table; its clauses follow. */
    public void setTable(final String tableName, final StatementType statementType) throws ParseException {
        this.tableName = tableName;
        this.statementType = statementType;
        this.columns = OptionLoader.loadColumns(null, tableName);
        this.setTableInfo(OptionLoader.load(null, tableName, true));
    }

    public void setTableInfo(final TableInfo tableInfo) {
        this.tableDefinition = tableInfo;
    }

    /** Builds the URL that getPath() gives. */
    public void build() throws ParseException {
        try {
            this.path = this.buildRequestUrl();
        } catch (ApiLookupException e) {
            throw ErrorFactory.wrap(e);
        }
    }

    public String getPath() {
        return this.path;
    }

    /** The table the statement is on. */
    public String getResourceName() {
        return this.tableName;
    }

    /** The parameters sent: filters, and an INSERT's or UPDATE's values (prepareParameter readies them). */
    public Hashtable<String, QueryParameter> getParameters() {
        return this.queryParams;
    }

    /** Sends a comparison through translateComparison; false, sending nothing, when it cannot or would change a sent parameter. */
    public boolean translateFilter(final FilterExpression mainExpr, final ArrayList<QueryParameter> parameters, final boolean visitOnly) throws ApiLookupException {
        if (!(mainExpr instanceof OperatorKeyword)) {
            return false;
        }
        final OperatorKeyword comparison = (OperatorKeyword)mainExpr;
        final ColumnFilter arg = new ColumnFilter();
        final ColumnFilter value = new ColumnFilter();
        OptionLoader.resolveFilter(comparison, arg, value, this.columns, comparison.getOperator(), "other:internalname");
        final Hashtable<String, QueryParameter> sent = new Hashtable<String, QueryParameter>(this.queryParams);
        if (this.translateComparison(comparison.getOperator(), arg, value, false) && this.queryParams.size() > sent.size() && this.queryParams.entrySet().containsAll(sent.entrySet())) {
            return true;
        }
        this.queryParams = sent;
        return false;
    }

    /** False for a column the table does not have. */
    public boolean addSelectColumn(final FilterNode node) throws ApiLookupException {
        return node instanceof ComputedColumn || !(node instanceof ColumnExpression) || this.columns.getColumn(node.getName()) != null;
    }

    /** Readies a value of an INSERT or UPDATE. */
    public void prepareParameter(final QueryParameter newParam) throws ApiLookupException {
    }

    /** The path whose {placeholders} the params fill, the one with most (else the first, as it is); unless pathOnly the other params follow as query string. */
    protected String buildPath(final Hashtable<String, QueryParameter> params, final String[] paths, final boolean encode, final boolean pathOnly, final boolean fill, final boolean top, final boolean sort, final boolean batch) {
        String result = null;
        ArrayList<QueryParameter> used = new ArrayList<QueryParameter>();
        for (final String candidate : paths) {
            final String[] parts = candidate.split("[{}]", -1);
            final ArrayList<QueryParameter> filled = new ArrayList<QueryParameter>();
            final StringBuilder sb = new StringBuilder(parts[0]);
            for (int i = 1; i < parts.length && filled.size() == i / 2; i += 2) {
                for (final QueryParameter p : params.values()) {
                    if (StringUtils.equalsIgnoreCase(p.getName(), parts[i]) && filled.size() == i / 2) {
                        filled.add(p);
                        sb.append(this.encode(p.getValue(), encode)).append(parts[i + 1]);
                    }
                }
            }
            if (filled.size() == parts.length / 2 && (result == null || filled.size() > used.size())) {
                result = sb.toString();
                used = filled;
            }
        }
        result = (result == null) ? paths[0] : result;
        final ArrayList<String> query = new ArrayList<String>();
        for (final QueryParameter p : params.values()) {
            if (!pathOnly && !used.contains(p)) {
                query.add(p.getName() + "=" + this.encode(p.getValue(), encode));
            }
        }
        if (sort) {
            Collections.sort(query);
        }
        return query.isEmpty() ? result : result + "?" + String.join("&", query);
    }

    private String encode(final String value, final boolean encode) {
        return encode ? Utils.urlEncode(value).replace("%2C", ",").replace("%3A", ":") : value;
    }
}
