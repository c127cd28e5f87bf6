package TorteTo;

/** A script element written in a way its tag does not allow; the message ends with the element's line. */
public class ConfigException extends ParseException {
  public ConfigException(String tag, String message, ElementDefinition def) {
    super(tag, message + (def == null ? "" : " (line " + def.line + ")"));
  }
}
