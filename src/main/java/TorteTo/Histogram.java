package TorteTo;

import java.util.TreeMap;

/** A count of values per bucket. */
class Histogram {
  private TreeMap<Long, Long> buckets = new TreeMap<Long, Long>();

  public void clear() {
    buckets.clear();
  }
}
