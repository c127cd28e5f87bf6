package TorteTo;

/** A table reference: [catalog].[schema].name, its alias, where the SQL text gave it and whether it was quoted. */
public class Context {
  private final String catalog;
  private final String schema;
  private final String name;
  private String alias;
  private String joinType;
  private FilterExpression joinCondition;
  private String hints;
  private SelectQuery subquery;
  private int position;
  private boolean quoted;

  protected Context(String catalog, String schema, String name) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
  }

  /** Starts a table reference; the builder's setters give the rest. */
  public static Builder builder(String catalog, String schema, String name) {
    return new Builder(new Context(catalog, schema, name));
  }

  /** Reads a table name such as [c].[s].t or c.s.t. */
  public static Context lookup(String name) throws Exception {
    SqlParser parser = new SqlParser(name);
    Context context = parser.parseTable(false);
    parser.expectEnd();
    return context;
  }

  /** The table name without catalog, schema or quotes. */
  public String resolve() {
    return name;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  public String getJoinType() {
    return joinType;
  }

  public FilterExpression getJoinCondition() {
    return joinCondition;
  }

  public String getHints() {
    return hints;
  }

  public SelectQuery getSubquery() {
    return subquery;
  }

  /** Where the reference starts in the SQL text. */
  public int getPosition() {
    return position;
  }

  public boolean isQuoted() {
    return quoted;
  }

  /** True for a temp table (name#TEMP) that rows are staged in. */
  public boolean isInternal() {
    return name.toUpperCase().endsWith("#TEMP");
  }

  public static final class Builder {
    private final Context context;

    private Builder(Context context) {
      this.context = context;
    }

    public Builder alias(String alias) {
      context.alias = alias;
      return this;
    }

    public Builder joinType(String joinType) {
      context.joinType = joinType;
      return this;
    }

    public Builder joinCondition(FilterExpression joinCondition) {
      context.joinCondition = joinCondition;
      return this;
    }

    public Builder hints(String hints) {
      context.hints = hints;
      return this;
    }

    public Builder subquery(SelectQuery subquery) {
      context.subquery = subquery;
      return this;
    }

    public Builder position(int position) {
      context.position = position;
      return this;
    }

    public Builder quoted(boolean quoted) {
      context.quoted = quoted;
      return this;
    }

    public Context build() {
      return context;
    }
  }
}
