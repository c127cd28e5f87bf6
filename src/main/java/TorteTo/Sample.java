package TorteTo;

/** One measured value and the time it was taken. */
class Sample implements Cloneable {
  private long value;
  private long time;

  public void reset() {
    value = 0L;
    time = 0L;
  }

  @Override
  public Sample clone() throws CloneNotSupportedException {
    // Both fields are primitives, so super.clone gives an independent copy.
    return (Sample) super.clone();
  }
}
