/*
 * A finally script element that may sit only directly under a try, block, scope or sequence
 * element; any other parent makes construction fail with a ConfigException. Visiting runs the
 * handler of each child in order, between enter and exit on the parse context.
 */
package TorteTo;

import java.util.Enumeration;

public class FinallyTag implements Element {
    static final QualifiedName info = new QualifiedName("finally", "rsb:finally", "api:finally", "arc:finally");
    private String name = null;
    private ElementDefinition element;

    public FinallyTag(ElementDefinition def) throws ConfigException {
        this.element = def;
        this.name = info.resolve(this.element);
        TagRules.validate(this.element.getParent());
        if (!TryTag.TAG_INFO.matches(this.element.getParent().getName()) && !BlockTag.TAG_INFO.matches(this.element.getParent().getName()) && !ScopeTag.TAG_INFO.matches(this.element.getParent().getName()) && !SequenceTag.TAG_INFO.matches(this.element.getParent().getName())) {
            throw new ConfigException(this.getName(), this.getName() + " is not allowed as a child of " + this.element.getParent().getName() + ".", this.element);
        }
    }

    @Override
    public void visit(ParseContext ctx) throws ParseException {
        ctx.setLine(this.element.line);
        ctx.enter(this);

        try {
            Enumeration enElems = this.element.getChildren().elements();

            while(enElems.hasMoreElements()) {
                ElementDefinition currChild = (ElementDefinition)enElems.nextElement();
                Element e = currChild.handler;
                // Children without a handler are skipped.
                if (e != null) {
                    e.visit(ctx);
                }
            }
        } catch (ParseException ex) {
            // A failing child is reported through onError and then rethrown, so the error still
            // reaches the caller.
            ctx.onError(this, ex);
            throw ex;
        } finally {
            // exit runs on success and failure alike, which keeps it paired with the enter above.
            ctx.exit(this);
        }

    }

    public String getName() {
        return this.name;
    }
}
