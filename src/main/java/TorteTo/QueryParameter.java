/*
 * Holds one request parameter in mutable fields. The full constructor sets them at once; the empty
 * one leaves them all null for the setters.
 */
package TorteTo;

/** A parameter of a request: name, value, the column it is for and its JSON path in a request body. */
public class QueryParameter {
    private String name;
    private String value;
    private ColumnDefinition column;
    /**
     * The parameter's JSON path in a request body. RestInsertOperation builds its parameters with
     * an empty path.
     */
    private String path;

    public QueryParameter() {
    }

    public QueryParameter(final String name, final String value, final FilterOperator operator, final ColumnDefinition column, final String path) {
        this.name = name;
        this.value = value;
        this.column = column;
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public ColumnDefinition getColumn() {
        return this.column;
    }

    public void setColumn(final ColumnDefinition column) {
        this.column = column;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(final String path) {
        this.path = path;
    }
}
