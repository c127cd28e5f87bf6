package TorteTo;

/** The clause of a query an item belongs to. */
public enum ClauseType {
  Where, OrderBy, SelectListItem
}
