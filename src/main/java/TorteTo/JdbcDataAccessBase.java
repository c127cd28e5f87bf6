/*
 * Turns a SELECT into SQL text for a target that quotes names in backticks. The statement is
 * parsed, passed through the subclass's rewriter, then written clause by clause (columns, FROM,
 * WHERE, ORDER BY, LIMIT) by a recursive writer over the node tree, and the text goes to the
 * delegate, which returns the rows. Subclasses supply the provider name, driver creation and the
 * rewriter. setDelegate has to run before query, which calls the delegate without checking it.
 */
package TorteTo;

import java.util.ArrayList;
import java.util.HashMap;

/** A data access provider over a JDBC driver: a SELECT given to it is parsed by the engine, rewritten for the target
 *  by getSchema() and run, written as the target's SQL, by its delegate. */
public abstract class JdbcDataAccessBase {
    // FilterOperator's comparisons in the order of the enum
    private static final String[] OPERATORS = {"=", "<>", ">", ">=", "<", "<=", "IN", "NOT IN", "LIKE", "IS NULL"};

    protected ProviderOptions options;
    /**
     * Set by a subclass through setDelegate; query hands its finished SQL text here.
     */
    private DelegatingDataAccess delegate;

    public JdbcDataAccessBase(ProviderConfig config) {
        this.options = configureOptions();
    }

    public ProviderOptions configureOptions() {
        return new ProviderOptions();
    }

    public abstract String getProviderName();

    protected abstract JdbcDriver createDriver(String protocol, String connectionString, HashMap<String, String> configSettings) throws Exception;

    protected abstract DateTimezoneRewriter getSchema();

    protected abstract String executeUnsupported(HashMap<String, String> config) throws Exception;

    protected void setDelegate(DelegatingDataAccess delegate) {
        this.delegate = delegate;
    }

    /** Runs a SELECT on the target (DATE_ADD / DATE_SUB come as DATEADD from the parser); the rows of its result. */
    public ArrayList<Object[]> query(String sql) throws Exception {
        SqlNode statement = SqlParser.parse(sql);
        // Any parse result other than PageInfo is refused before anything is written.
        if (!(statement instanceof PageInfo)) {
            throw new ParseException(getProviderName(), "Only SELECT statements can be run on " + getProviderName() + ".");
        }
        // The subclass's rewrite runs before writing, so the SQL text reflects the rewritten tree,
        // not the parsed one.
        PageInfo query = getSchema().rewrite((PageInfo) statement);
        StringBuilder out = new StringBuilder("SELECT ");
        for (int i = 0; i < query.getColumns().size(); i++) {
            Column column = query.getColumns().get(i);
            // A comma goes before every column but the first; an aliased column adds AS and the
            // quoted alias.
            write(out.append(i > 0 ? ", " : ""), column);
            if (column.hasAlias()) {
                out.append(" AS ").append(quote(column.getAlias()));
            }
        }
        write(out.append(" FROM "), query.getContext());
        if (query.getContext().getAlias() != null) {
            out.append(" ").append(quote(query.getContext().getAlias()));
        }
        if (query.getWhere() != null) {
            write(out.append(" WHERE "), query.getWhere());
        }
        for (int i = 0; i < query.getOrderBy().size(); i++) {
            OrderByItem item = query.getOrderBy().get(i);
            // The first item writes the ORDER BY keyword and later ones a comma; only Desc adds a
            // suffix, so other orders use the target's default.
            write(out.append(i > 0 ? ", " : " ORDER BY "), item.getExpression());
            out.append(item.getOrder() == SortOrder.Desc ? " DESC" : "");
        }
        if (query.getLimit() != null) {
            write(out.append(" LIMIT "), query.getLimit());
        }
        return delegate.execute(out.toString());
    }

    private void write(StringBuilder out, Object node) throws Exception {
        if (node instanceof Context) {
            Context table = (Context) node;
            // Catalog and schema each add a quoted prefix and a dot only when present, e.g. schema
            // s and table t give `s`.`t`.
            for (String part : new String[] {table.getCatalog(), table.getSchema()}) {
                out.append(part == null ? "" : quote(part) + ".");
            }
            out.append(quote(table.getName()));
        } else if (node instanceof CompositeFilter) {
            CompositeFilter filter = (CompositeFilter) node;
            // Each AND/OR pair is wrapped in parentheses, so nested filters keep their grouping
            // whatever the target's precedence.
            write(out.append("("), filter.getLeft());
            write(out.append(filter.getOperator() == LogicalOperator.And ? " AND " : " OR "), filter.getRight());
            out.append(")");
        } else if (node instanceof NotExpression) {
            write(out.append("NOT ("), ((NotExpression) node).getOperand());
            out.append(")");
        } else if (node instanceof BinaryOp) {
            BinaryOp op = (BinaryOp) node;
            write(out, op.getLeft());
            // The operator text is looked up by the enum ordinal, so OPERATORS must keep the
            // enum's order and length.
            out.append(" ").append(OPERATORS[op.getOperator().ordinal()]);
            // A value list is written in parentheses (IN); with neither a list nor a right operand
            // nothing follows the operator.
            if (op.getValues() != null) {
                writeList(out.append(" ("), op.getValues());
                out.append(")");
            } else if (op.getRight() != null) {
                write(out.append(" "), op.getRight());
            }
        } else if (node instanceof ComputedColumn) {
            // Checked before ValueHolder, so this node is written as * (or table.*) rather than as
            // a quoted name.
            ComputedColumn all = (ComputedColumn) node;
            if (all.getContext() != null) {
                write(out, all.getContext());
                out.append(".");
            }
            out.append("*");
        } else if (node instanceof ValueHolder) {
            ValueHolder column = (ValueHolder) node;
            if (column.getContext() != null) {
                write(out, column.getContext());
                out.append(".");
            }
            out.append(quote(column.getName()));
        } else if (node instanceof AggregateFunction) {
            ColumnList<Object> args = ((AggregateFunction) node).getArguments();
            // A DATEADD with a literal first argument is reordered, e.g. DATEADD('day', 3, d)
            // gives DATE_ADD(d, INTERVAL 3 DAY); the upper-cased literal must name a DatePart
            // constant or valueOf throws. Any other function keeps its name and argument order.
            if (Utils.equalsIgnoreCase(((AggregateFunction) node).getName(), "DATEADD") && args.size() == 3 && args.get(0) instanceof Literal) {
                // DATEADD(part, amount, date) is DATE_ADD(date, INTERVAL amount part) on MariaDB
                write(out.append("DATE_ADD("), args.get(2));
                write(out.append(", INTERVAL "), args.get(1));
                out.append(" ").append(DatePart.valueOf(((Literal) args.get(0)).getValue().getString("").toUpperCase())).append(")");
            } else {
                writeList(out.append(((AggregateFunction) node).getName()).append("("), args);
                out.append(")");
            }
        } else if (node instanceof Operand && ((Operand) node).isConstant()) {
            // Constants are evaluated with no row; null, numbers and booleans go out bare, other
            // values quoted with backslashes and quotes doubled, e.g. O'Brien gives 'O''Brien'.
            ExpressionResult value = ExpressionResult.of(((Operand) node).evaluate(null, null));
            if (value.getType() == DataType.NULL || value.getType() == DataType.NUMBER || value.getType() == DataType.BOOLEAN) {
                out.append(value.getString("NULL"));
            } else {
                out.append("'").append(value.getString("").replace("\\", "\\\\").replace("'", "''")).append("'");
            }
        } else {
            // Any other node makes the whole query fail rather than send partial SQL.
            throw new ParseException(getProviderName(), "The expression cannot be run on " + getProviderName() + ".");
        }
    }

    private void writeList(StringBuilder out, ArrayList<?> nodes) throws Exception {
        for (int i = 0; i < nodes.size(); i++) {
            write(out.append(i > 0 ? ", " : ""), nodes.get(i));
        }
    }

    /**
     * Backticks inside the name are doubled, e.g. a`b gives `a``b`.
     */
    private static String quote(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
