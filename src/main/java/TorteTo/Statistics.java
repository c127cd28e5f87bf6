/*
 * Holds counters and extremes for measured values, along with a histogram and the first and last
 * samples. Every field is set back to its start state by reset, which the constructor calls. clone
 * copies the histogram and both samples, so the copy and the original can be updated separately.
 */
package TorteTo;

public class Statistics implements Cloneable {
  private long count;
  private long sum;

  private long minimum;
  private long total;

  private long maximum;
  private long elapsed;

  private Sample firstSample = new Sample();
  private int rank;

  private Histogram histogram = new Histogram();
  private Sample lastSample = new Sample();

  public Statistics() {
    reset();
  }

  public void reset() {

    count = 0L;
    sum = 0L;
    // Minimum and maximum start at -1, and rank too, as values meaning nothing recorded yet.
    minimum = -1L;

    total = 0L;
    maximum = -1L;

    elapsed = 0L;

    rank = -1;

    histogram.clear();
    firstSample.reset();
    lastSample.reset();

  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // The long counters are copied by super.clone, and the three objects are cloned one by one.
    Statistics copy = (Statistics) super.clone();
    copy.histogram = histogram.clone();
    copy.firstSample = firstSample.clone();
    copy.lastSample = lastSample.clone();
    return copy;
  }
}
