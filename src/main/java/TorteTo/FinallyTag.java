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
        if (!TryTag.TAG_INFO.matches(this.element.getParent().getQualifiedName()) && !BlockTag.TAG_INFO.matches(this.element.getParent().getQualifiedName()) && !ScopeTag.TAG_INFO.matches(this.element.getParent().getQualifiedName()) && !SequenceTag.TAG_INFO.matches(this.element.getParent().getQualifiedName())) {
            throw new ConfigException(this.getName(), this.getName() + " is not allowed as a child of " + this.element.getParent().getName() + ".", this.element);
        }
    }

    @Override
    public void process(ParseContext ctx) throws ParseException {
        ctx.setLocation(this.element.location);
        ctx.pushElement(this);

        try {
            Enumeration enElems = this.element.getChildren().elements();

            while(enElems.hasMoreElements()) {
                ElementDefinition currChild = (ElementDefinition)enElems.nextElement();
                Element e = (Element)currChild.element;
                if (e != null) {
                    e.process(ctx);
                }
            }
        } catch (ParseException ex) {
            ctx.reportError(this, ex);
            throw ex;
        } finally {
            ctx.popElement(this);
        }

    }

    public String getName() {
        return this.name;
    }
}
