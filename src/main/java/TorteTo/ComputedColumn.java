package TorteTo;

/** The * (or t.*) of a select list: every column of the row. */
public class ComputedColumn extends ValueHolder {
  public ComputedColumn(Context context) {
    super(context, "*", null);
  }

  @Override
  public Object clone() {
    // The clone shares the same Context; only the column object is new.
    return new ComputedColumn(getContext());
  }
}
