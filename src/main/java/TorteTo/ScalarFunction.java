package TorteTo;

/** Base of the formatters that compute their result from their arguments alone: [_ | name(args)]. */
public abstract class ScalarFunction implements ScriptFunction {
  public abstract String compute(String[] arguments) throws ParseException;

  @Override
  public String evaluate(String value, String[] params) throws ParseException {
    return compute(params);
  }
}
