/*
 * Builds a date string from three integer script arguments (year, month and day) and reports which
 * part failed to parse.
 */
package TorteTo;

public class DateConstructor extends ScalarFunction implements ScriptFunction {
  public DateConstructor() {
  }

  @Override
  public String compute(String[] arguments) throws ParseException {
    // Exactly three arguments are required; any other count fails before parsing starts.
    if (arguments.length != 3)
      throw ScriptErrors.create(Utils.functionName(this), "You must set three parameters.", new Object[0]);
    int year;
    int month;
    int day;
    // Parts are parsed in order, so the first bad one decides the message; for example, ["2020",
    // "x", "y"] reports the month.
    try {
      year = Integer.parseInt(arguments[0]);
    }
    catch (Exception err) {
      throw ScriptErrors.create(Utils.functionName(this), "Year is not a valid value.", new Object[0]);
    }
    try {
      month = Integer.parseInt(arguments[1]);
    }
    catch (Exception err) {
      throw ScriptErrors.create(Utils.functionName(this), "Month is not a valid value.", new Object[0]);
    }
    try {
      day = Integer.parseInt(arguments[2]);
    }
    catch (Exception err) {
      throw ScriptErrors.create(Utils.functionName(this), "Day is not a valid value.", new Object[0]);
    }
    // Range checking of the parsed numbers, if any, is left to DateHelper.
    DateHelper res = new DateHelper(year, month, day);
    return res.toDateString();
  }
}
