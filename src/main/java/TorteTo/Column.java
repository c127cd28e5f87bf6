package TorteTo;

/** A column in a query; the name the rewriters and the select list use for a FilterNode. */
public abstract class Column extends FilterNode {
  protected Column(String name, String alias, boolean labeled) {
    super(name, alias, labeled);
  }
}
