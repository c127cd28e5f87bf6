package TorteTo;

import java.util.List;

/** Which rows a step opens: fromKey (inclusive) to toKey (exclusive), kept by a filter and sorted, when given. */
class CursorSpec {
  final int fromKey;
  final int toKey;
  final BaseExpression where;
  final List<OrderByItem> orderBy;

  CursorSpec(int fromKey, int toKey, BaseExpression where, List<OrderByItem> orderBy) {
    this.fromKey = fromKey;
    this.toKey = toKey;
    this.where = where;
    this.orderBy = orderBy;
  }
}
