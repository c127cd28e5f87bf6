package TorteTo;

import java.util.ArrayList;

/** A parsed INSERT, UPSERT, UPDATE, DELETE or EXEC: the target table with its columns, their values, an INSERT's SELECT and the WHERE. */
public class WriteStatement implements SqlNode {
  protected String operation;
  protected StatementOwner parent;
  private TableRef table;
  private ColumnList<Operand> values = new ColumnList<>();
  private SelectQuery source;
  private BaseExpression where;

  public WriteStatement(StatementOwner parent) {
    this.parent = parent;
  }

  /** Reads the statement at the parser's position: INSERT / UPSERT INTO t [(cols)] VALUES (...) | SELECT ..., UPDATE t SET c = v, ... [WHERE],
   *  DELETE FROM t [WHERE], EXEC name [p = v, ...]. */
  public WriteStatement(SqlParser parser, StatementOwner parent) throws Exception {
    this(parent);
    operation = parser.nextWord().replace("EXECUTE", "EXEC");
    ArrayList<ColumnReference> columns = new ArrayList<>();
    Context target;
    if (operation.equals("UPDATE") || operation.equals("EXEC")) {
      target = parser.parseTable(false);
      boolean update = operation.equals("UPDATE");
      if (update) {
        parser.expect("SET");
      }
      while (update || !parser.atEnd() && !parser.peekIs(";")) {
        columns.add(new ColumnReference(parser.parseName()));
        parser.expect("=");
        values.add(parser.parseOperand());
        if (!parser.accept(",")) {
          break;
        }
      }
    } else if (operation.equals("DELETE")) {
      parser.expect("FROM");
      target = parser.parseTable(false);
    } else {
      parser.expect("INTO");
      target = parser.parseTable(false);
      if (parser.accept("(")) {
        do {
          columns.add(new ColumnReference(parser.parseName()));
        } while (parser.accept(","));
        parser.expect(")");
      }
      if (parser.peekIs("SELECT")) {
        source = parser.parseSelect();
      } else {
        parser.expect("VALUES");
        parser.expect("(");
        do {
          values.add(parser.parseOperand());
        } while (parser.accept(","));
        parser.expect(")");
      }
    }
    if (parser.accept("WHERE")) {
      where = parser.parseCondition();
    }
    table = new TableRef(new TableIdentifier(target.getCatalog(), target.getSchema(), target.getName()), columns.toArray(new ColumnReference[0]));
  }

  /** INSERT, UPSERT, UPDATE, DELETE or EXEC. */
  public String getOperation() {
    return operation;
  }

  /** The target table (or procedure) and the columns (or parameters) named. */
  public TableRef getTable() {
    return table;
  }

  /** The values, one for each column. */
  public ColumnList<Operand> getValues() {
    return values;
  }

  /** The SELECT of an INSERT ... SELECT; null otherwise. */
  public SelectQuery getSource() {
    return source;
  }

  public BaseExpression getWhere() {
    return where;
  }

  protected void copyFrom(WriteStatement other) {
    operation = other.operation;
    parent = other.parent;
    table = (TableRef) other.table.clone();
    values = new ColumnList<>(other.values);
    source = other.source;
    where = other.where == null ? null : (BaseExpression) other.where.clone();
  }

  @Override
  public Object clone() {
    WriteStatement ws = new WriteStatement(null);
    ws.copyFrom(this);
    return ws;
  }
}
