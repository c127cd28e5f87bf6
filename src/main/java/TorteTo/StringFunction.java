/*
 * Returns the normalized input string, or "" when the input is null or empty; params are ignored.
 */
package TorteTo;

public class StringFunction extends BaseFunction implements ScriptFunction {

  @Override
  public String evaluate(String object, String[] params) throws ParseException {
    String result = "";
    if (!Utils.isEmpty(object)) {
      result = Utils.normalize(object);
    }

    return result;
  }
}
