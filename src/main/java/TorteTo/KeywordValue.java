package TorteTo;

/** An attribute value of a script element, rendered as a template each time it is evaluated. */
public class KeywordValue extends TemplateProcessor {
  public KeywordValue(String value, ElementDefinition def) throws ConfigException {
    super(value, def, true);
  }

  public String evaluate(ParseContext context) throws ParseException {
    return render(context);
  }
}
