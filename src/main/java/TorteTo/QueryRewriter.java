/*
 * Walks a SELECT's table reference, select list, WHERE and ORDER BY and passes each column and
 * operand through overridable hooks, which by default return them unchanged. rewrite() edits the
 * given query in place, while rewriteFilter() builds a new filter tree. Subclasses override the
 * hooks to swap nodes; RowContext.bind uses this to put a row's values into a filter.
 */
package TorteTo;

import java.util.ArrayList;

/** Rebuilds a query's tree; subclasses replace table references, columns and operands on the way. */
public class QueryRewriter {
  /** Rewrites a SELECT in place (its table, select list, WHERE and ORDER BY) and gives it back. */
  public PageInfo rewrite(PageInfo query) throws Exception {
    query.setContext(rewriteReference(query.getContext()));
    ColumnList<Column> columns = query.getColumns();
    for (int i = 0; i < columns.size(); i++) {
      columns.set(i, rewriteExpression(columns.get(i)));
    }
    if (query.getWhere() != null) {
      query.setWhere((BaseExpression) rewriteFilter(query.getWhere()));
    }
    ArrayList<OrderByItem> order = query.getOrderBy();
    for (int i = 0; i < order.size(); i++) {
      OrderByItem item = order.get(i);
      // The item is rebuilt so the rewritten operand replaces the old one, while direction,
      // negation and case flags carry over.
      order.set(i, new OrderByItem(rewriteOperand(item.getExpression()), item.getOrder(), item.isNegated(), item.isIgnoreCase()));
    }
    return query;
  }

  /** A copy of the filter tree with its operands rewritten. */
  public FilterExpression rewriteFilter(FilterExpression filter) throws Exception {
    if (filter instanceof CompositeFilter) {
      CompositeFilter c = (CompositeFilter) filter;
      return new CompositeFilter(c.getOperator(), rewriteFilter(c.getLeft()), rewriteFilter(c.getRight()));
    }
    if (filter instanceof NotExpression) {
      return new NotExpression(rewriteFilter(((NotExpression) filter).getOperand()));
    }
    // Any filter that is neither composite nor NOT must be a BinaryOp, or this cast throws
    // ClassCastException.
    BinaryOp b = (BinaryOp) filter;
    ColumnList<Operand> values = null;
    if (b.getValues() != null) {
      values = new ColumnList<>();
      for (Operand value : b.getValues()) {
        values.add(rewriteOperand(value));
      }
    }
    // A null right side or null value list stays null and is never passed to rewriteOperand.
    return new OperatorKeyword(rewriteOperand(b.getLeft()), b.getOperator(), b.getRight() == null ? null : rewriteOperand(b.getRight()), values);
  }

  protected Operand rewriteOperand(Operand operand) throws Exception {
    // Only Column operands reach rewriteExpression; literals and other operands pass through
    // unless a subclass overrides this method.
    return operand instanceof Column ? rewriteExpression((Column) operand) : operand;
  }

  protected Column rewriteExpression(Column expression) throws Exception {
    return expression;
  }

  protected Context rewriteReference(Context context) throws Exception {
    return context;
  }

  protected DateValue rewriteColumn(DateValue column) throws Exception {
    return column;
  }
}
