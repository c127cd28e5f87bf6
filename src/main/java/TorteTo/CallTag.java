package TorteTo;

/** api:call op="...": pending; see the report. */
public class CallTag implements Element {
  static final QualifiedName TAG_INFO = new QualifiedName("call", "rsb:call", "api:call", "arc:call");

  public CallTag(ElementDefinition element) {
  }

  @Override
  public void visit(ParseContext context) throws ParseException {
  }
}
