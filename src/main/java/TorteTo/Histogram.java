/*
 * Counts values per bucket in a key-ordered map; clone gives the copy its own map, so clearing
 * either leaves the other's counts intact.
 */
package TorteTo;

import java.util.TreeMap;

/** A count of values per bucket. */
class Histogram implements Cloneable {
  private TreeMap<Long, Long> buckets = new TreeMap<Long, Long>();

  public void clear() {
    buckets.clear();
  }

  @Override
  public Histogram clone() throws CloneNotSupportedException {
    Histogram copy = (Histogram) super.clone();
    copy.buckets = new TreeMap<Long, Long>(buckets);
    return copy;
  }
}
