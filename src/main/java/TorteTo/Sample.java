package TorteTo;

/** One measured value and the time it was taken. */
class Sample {
  private long value;
  private long time;

  public void reset() {
    value = 0L;
    time = 0L;
  }
}
