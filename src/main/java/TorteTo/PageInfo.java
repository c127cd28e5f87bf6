package TorteTo;

import java.util.ArrayList;
import java.util.List;

/** A parsed SELECT: the select list, the FROM table, WHERE, ORDER BY and LIMIT. */
public class PageInfo implements SqlNode {
  private final ColumnList<Column> columns = new ColumnList<>();
  private final ArrayList<OrderByItem> orderBy = new ArrayList<>();
  private Context context;
  private BaseExpression where;
  private Operand limit;

  public ColumnList<Column> getColumns() {
    return columns;
  }

  public ArrayList<OrderByItem> getOrderBy() {
    return orderBy;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  /** The WHERE filter; null when there is none. */
  public BaseExpression getWhere() {
    return where;
  }

  public void setWhere(BaseExpression where) {
    this.where = where;
  }

  /** The LIMIT; null when there is none. */
  public Operand getLimit() {
    return limit;
  }

  public void setLimit(Operand limit) {
    this.limit = limit;
  }

  /** The joined tables; null, as the parser reads no JOIN. */
  public List<Context> getJoins() {
    return null;
  }

  /** The GROUP BY items; none, as the parser reads no GROUP BY. */
  public List<Operand> getGroupBy() {
    return new ArrayList<>();
  }

  public int getLimitValue() {
    return limit.getValue().getInt(-1);
  }
}
