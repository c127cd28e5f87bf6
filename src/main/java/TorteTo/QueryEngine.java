/*
 * Runs a parsed SELECT over in-memory rows, each row a map from column name to value. select sets
 * up a ChainedStep on an engine over all the rows, then calls prepare, execute and transform in
 * that order. openCursor and createCursor both use filter to keep and sort rows. createCursor then
 * may collapse the rows to one aggregate row, applies LIMIT, and projects the select list by
 * column label.
 */
package TorteTo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Evaluates a parsed SELECT over rows held in memory, each a map of column name to value. */
public class QueryEngine {
  /**
   * Held by reference and never changed here, so row maps in results are the caller's own maps.
   */
  private final List<Map<String, Object>> rows;

  public QueryEngine(List<Map<String, Object>> rows) {
    this.rows = rows;
  }

  /** Runs the query's WHERE, COUNT, ORDER BY, LIMIT and select list over the rows; gives the result rows, keyed by column label. */
  public static List<Map<String, Object>> select(SelectQuery query, List<Map<String, Object>> rows) throws Exception {
    ChainedStep step = new ChainedStep();
    step.engine = new QueryEngine(rows);
    step.context = query;
    step.parameters = new SchemaContext();
    // toKey is set to the row count so the step covers every row.
    step.toKey = rows.size();
    step.prepare();
    return step.transform(step.execute()).getRows();
  }

  /** The rows fromKey..toKey, kept and sorted as the spec says. */
  Cursor openCursor(CursorSpec spec) throws Exception {
    // toKey is clamped to the row count, so a spec from 0 to 100 over 40 rows reads rows 0 to 39.
    List<Map<String, Object>> part = rows.subList(spec.fromKey, Math.min(spec.toKey, rows.size()));
    return new Cursor(filter(part, spec.where, spec.orderBy, new RowContext(new SchemaContext(), null)));
  }

  /** The query's result over the source rows: WHERE, aggregates, ORDER BY, LIMIT, then the select list. */
  Cursor createCursor(Cursor source, PageInfo query, SchemaContext schema) throws Exception {
    ColumnList<Column> columns = query.getColumns();
    // One definition per select item, labelled with its alias, so the projection below can key
    // output by label.
    ColumnDefinition[] defaults = new ColumnDefinition[columns.size()];
    for (int i = 0; i < defaults.length; i++) {
      defaults[i] = new ColumnDefinition(null, columns.get(i).getName(), -99, false);
      defaults[i].setLabel(columns.get(i).getAlias());
    }
    RowContext context = new RowContext(schema, new ColumnMapper(columns, columns, null, defaults));
    ArrayList<OrderByItem> orderBy = new ArrayList<>();
    for (OrderByItem item : query.getOrderBy()) {
      Operand expression = item.getExpression();
      // The loop does not break, so if several aliases match, the last one wins.
      for (Column column : columns) {
        // an ORDER BY name that is an alias of the select list sorts by that column
        if (expression instanceof ColumnExpression && column.hasAlias() && column.getAlias().equalsIgnoreCase(item.getText())) {
          expression = column;
        }
      }
      orderBy.add(new OrderByItem(expression, item.getOrder(), item.isNegated(), item.isIgnoreCase()));
    }
    List<Map<String, Object>> result = filter(source.getRows(), query.getWhere(), orderBy, context);
    LinkedHashMap<String, Object> totals = null;
    for (Column column : columns) {
      FunctionExpression function = column instanceof AggregateFunction ? ((AggregateFunction) column).getFunction() : null;
      if (function != null && function.resolveFunction(context).isAggregate()) {
        ArrayList<Object> values = new ArrayList<>();
        for (Map<String, Object> row : result) {
          values.add(function.getArgument(0).evaluate(context.at(row), context));
        }
        // Each aggregate column adds one entry to a shared totals map, computed over the values of
        // its first argument on the filtered rows.
        totals = totals == null ? new LinkedHashMap<>() : totals;
        totals.put(context.getColumn(column).getName(), function.resolveFunction(context).invoke(function.getContext(context), new Object[] {values}));
      }
    }
    // Any aggregate in the select list turns the result into a single row.
    if (totals != null) {
      result = List.of(totals);
    }
    // A negative limit, or one at or above the row count, keeps all rows; LIMIT 2 over 5 sorted
    // rows keeps the first two.
    if (query.getLimit() != null && query.getLimitValue() >= 0 && query.getLimitValue() < result.size()) {
      result = result.subList(0, query.getLimitValue());
    }
    ArrayList<Map<String, Object>> projected = new ArrayList<>();
    for (Map<String, Object> row : result) {
      LinkedHashMap<String, Object> out = new LinkedHashMap<>();
      for (Column column : columns) {
        // This column copies every entry of the source row instead of one labelled value.
        if (column instanceof ComputedColumn) {
          out.putAll(row);
        } else {
          out.put(context.getColumn(column).getLabel(), column.evaluate(context.at(row), context));
        }
      }
      projected.add(out);
    }
    return new Cursor(projected);
  }

  /** The rows the filter keeps (all without one), sorted by the ORDER BY items (NULL first). */
  private List<Map<String, Object>> filter(List<Map<String, Object>> rows, BaseExpression where, List<OrderByItem> orderBy, RowContext context)
      throws Exception {
    Result keep = where == null ? new Result() : new PredicateVisitor(new Result()).visit(where);
    ArrayList<Object[]> kept = new ArrayList<>();
    for (Map<String, Object> row : rows) {
      if (keep.matches(context.at(row))) {
        // Slot 0 holds the row and slots 1..n hold its sort keys, so the comparator can skip slot
        // 0.
        Object[] keys = new Object[orderBy == null ? 1 : orderBy.size() + 1];
        keys[0] = row;
        for (int i = 1; i < keys.length; i++) {
          keys[i] = ExpressionResult.of(orderBy.get(i - 1).getExpression().evaluate(context, context));
        }
        kept.add(keys);
      }
    }
    // List.sort is stable, so rows with equal keys keep their input order, and with no ORDER BY
    // the order does not change.
    kept.sort((a, b) -> {
      for (int i = 1; i < a.length; i++) {
        ExpressionResult x = (ExpressionResult) a[i];
        ExpressionResult y = (ExpressionResult) b[i];
        Integer c = ConditionEvaluator.compare(x, y, orderBy.get(i - 1).isIgnoreCase());
        // When the values cannot be compared, NULL sorts before a non-NULL value. Desc flips this,
        // so NULL comes last.
        c = c != null ? c : Boolean.compare(x.getType() != DataType.NULL, y.getType() != DataType.NULL);
        if (c != 0) {
          return orderBy.get(i - 1).getOrder() == SortOrder.Desc ? -c : c;
        }
      }
      return 0;
    });
    ArrayList<Map<String, Object>> out = new ArrayList<>();
    // Only the rows are returned; the sort keys are dropped.
    for (Object[] keys : kept) {
      out.add((Map<String, Object>) keys[0]);
    }
    return out;
  }
}
