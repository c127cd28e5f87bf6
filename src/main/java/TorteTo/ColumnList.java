package TorteTo;

import java.util.ArrayList;
import java.util.Collection;

/** A list of select columns, function arguments or values. */
public class ColumnList<T> extends ArrayList<T> {
  public ColumnList() {
  }

  /**
   * Copies the element references, in the collection's iteration order.
   */
  public ColumnList(Collection<? extends T> items) {
    super(items);
  }
}
