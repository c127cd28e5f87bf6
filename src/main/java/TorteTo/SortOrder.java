package TorteTo;

/** The direction of an ORDER BY item. */
public enum SortOrder {
  /**
   * The row sort negates comparisons only for Desc.
   */
  Asc, Desc
}
