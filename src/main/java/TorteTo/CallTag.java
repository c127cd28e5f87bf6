package TorteTo;

/**
 * api:call op="...": calls an operation. The operations (Operation, ConfigContext) are not part of
 * the build yet, so a call fails as its operation is not available.
 */
public class CallTag implements Element {
  static final QualifiedName TAG_INFO = new QualifiedName("call", "rsb:call", "api:call", "arc:call");

  private ElementDefinition element;
  private KeywordValue op;

  public CallTag(ElementDefinition element) throws ConfigException {
    this.element = element;
    for (Keyword k : element.attributes) {
      if (!k.getName().equalsIgnoreCase("op")) {
        throw new ConfigException(element.getName(), "Unknown attribute \"" + k.getName() + "\".", element);
      }
      op = new KeywordValue(k.getValue(), element);
    }
    if (op == null) {
      throw new ConfigException(element.getName(), "Attribute 'op' must be specified for " + element.getName() + ".", element);
    }
  }

  @Override
  public void visit(ParseContext context) throws ParseException {
    context.setLine(element.line);
    throw new ParseException(element.getName(), "The operation \"" + op.evaluate(context) + "\" is not available.");
  }
}
