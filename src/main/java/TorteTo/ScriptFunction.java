package TorteTo;

/** A formatter: templates pipe a value through it with arguments, as in [name | formatter(args)]. */
public interface ScriptFunction {
  String evaluate(String value, String[] params) throws ParseException;
}
