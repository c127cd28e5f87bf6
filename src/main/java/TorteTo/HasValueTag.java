/*
 * A condition element that either checks an attribute named by attr, with an optional item,
 * through the inherited check, or tests a value expression for truthiness. The constructor reads
 * attributes case-insensitively and requires exactly one of attr and value.
 */
package TorteTo;

import java.util.Enumeration;

public class HasValueTag extends ConditionTag {
    static final QualifiedName TAG_INFO = new QualifiedName("check", "rsb:check", "api:check", "arc:check");
    private String tagName = null;
    private KeywordValue valueExpr = null;

    public HasValueTag(ElementDefinition def) throws ConfigException {
        super();
        this.definition = def;
        this.tagName = TAG_INFO.resolve(this.definition);
        this.compareValue = null;

        String key;
        String value;
        for(Enumeration en = this.definition.attributes.elements(); en.hasMoreElements(); ) {
            Keyword kwrd = (Keyword)en.nextElement();
            key = kwrd.getName();
            value = kwrd.getValue();
            if (key.equalsIgnoreCase("attr")) {
                this.attr = new KeywordValue(value, this.definition);
            } else if (key.equalsIgnoreCase("item")) {
                this.item = new KeywordValue(value, this.definition);
            } else if (key.equalsIgnoreCase("action")) {
                this.action = value;
            } else {
                // Any attribute name other than attr, item, action or value is rejected.
                if (!key.equalsIgnoreCase("value")) {
                    throw new ConfigException(this.tagName, "Unknown attribute " + key + ".", this.definition);
                }

                this.valueExpr = new KeywordValue(value, this.definition);
            }
        }

        this.checkType = "hasvalue";
        // Exactly one of attr and value must be given, so item on its own, with neither of them,
        // is rejected.
        if (this.attr == null && this.valueExpr == null) {
            throw new ConfigException(this.tagName, "Attribute 'attr' or 'value' must be specified for " + this.tagName + ".", this.definition);
        } else if (this.valueExpr != null && this.attr != null) {
            throw new ConfigException(this.tagName, "If 'value' is specified 'attr' may not be specfied in " + this.tagName + ".", this.definition);
        }
    }

    @Override
    protected boolean evaluate(ParseContext ctx) throws ParseException {
        return hasValue(this, ctx);
    }

    public static boolean hasValue(HasValueTag tag, ParseContext ctx) throws ParseException {
        // Without a value expression the attribute check decides; otherwise only the evaluated
        // string counts.
        if (tag.valueExpr == null) {
            return ConditionTag.check(tag, ctx);
        } else {
            String str = tag.valueExpr.evaluate(ctx);
            // Null, empty and any casing of false give false, and anything else gives true, so
            // "FALSE" is false while "0" and "no" are true.
            return str != null && !str.equals("") && !str.equalsIgnoreCase("false");
        }
    }

    @Override
    public String getTagName() {
        return this.tagName;
    }
}
