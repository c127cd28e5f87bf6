/*
 * Visits the element's children in two passes: first every child whose handler is not a
 * FinallyTag, reporting a ParseException to the context before rethrowing it, then every
 * FinallyTag child after the context exit.
 */
package TorteTo;

/** api:try: runs its children; its api:finally children run after the others, also when one fails. */
public class TryTag implements Element {
  static final QualifiedName TAG_INFO = new QualifiedName("try", "rsb:try", "api:try", "arc:try");

  private ElementDefinition element;

  public TryTag(ElementDefinition element) {
    this.element = element;
  }

  @Override
  public void visit(ParseContext context) throws ParseException {
    context.setLine(element.line);
    context.enter(this);
    try {
      visitChildren(context, false);
    }
    catch (ParseException e) {
      context.onError(this, e);
      throw e;
    }
    finally {
      context.exit(this);
      // Finally children run after exit, outside the try's entered scope; if one of them throws,
      // its exception replaces any one rethrown above.
      visitChildren(context, true);
    }
  }

  private void visitChildren(ParseContext context, boolean finallyTags) throws ParseException {
    for (ElementDefinition child : element.getChildren()) {
      // Children without a handler are skipped in both passes.
      if (child.handler != null && (child.handler instanceof FinallyTag) == finallyTags) child.handler.visit(context);
    }
  }
}
