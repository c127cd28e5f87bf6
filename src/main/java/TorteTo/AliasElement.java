package TorteTo;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * An alias element of the parser configuration and its keywords.
 */
public class AliasElement implements Element {
	/**
	 * Resolves this element's name from its definition.
	 */
	static final QualifiedName ALIAS_TYPE = new QualifiedName("alias", null, null, null);

	private String name = null;
	private ElementDefinition definition;

	protected HashMap<String, KeywordValue> keywords = new HashMap<String, KeywordValue>();
    protected String namespace = "";

	public AliasElement (ElementDefinition definition) throws ConfigException {
        this.definition = definition;

		// The name is resolved before the keywords are read, so a ConfigException for a bad
		// keyword can carry it.
		name = ALIAS_TYPE.resolve(definition);
		namespace = NamespaceRegistry.getNamespaces().get(this.definition.getName());

		Enumeration k = null;
		try {
			k = definition.attributes.elements();
			while (k.hasMoreElements()) {
				Keyword kw = (Keyword) k.nextElement();
				String key = kw.getName();
				String val = kw.getValue();
				// Values are stored unevaluated and are evaluated on every visit. A repeated
				// keyword name replaces the earlier value.
				keywords.put(key, new KeywordValue(val, this.definition));
			}
		}
		catch (ParseException pe) {
			throw new ConfigException(name, "Unable to parse keyword: " + pe.getMessage(), this.definition);
		}
	}

	/**
	 * Visits this element with the given parse context.
	 * @param v a ParseContext instance
	 * @throws ParseException
	 */
	@Override
	public void visit(ParseContext v) throws ParseException {
		// The line is set before enter(), so errors raised during the visit point at this
		// definition.
		v.setLine(this.definition.line);
		v.enter(this);
		try {
			// Bind the element's keywords and visit it.
			visitKeywords(this, v);
		} catch (ParseException e) {
			// onError() sees the failure before it is rethrown. The finally block keeps enter()
			// and exit() paired even on failure.
			v.onError(this, e);
			throw e;
		} finally {
			v.exit(this);
		}
	}

	/**
	 * Binds the alias element's keyword values and visits the element with those bindings.
	 * @param aliasElt - An alias element object.
	 * @param v - The visitor object.
	 * @throws ParseException
	 */
	public static void visitKeywords(AliasElement aliasElt, ParseContext v) throws ParseException {
		Bindings scopelessBindings = v.getGlobalBindings();
        Bindings evaluationContext = v.newBindings();

        for (Enumeration<?> local = Utils.keys(aliasElt.keywords); local.hasMoreElements(); ) {
			String name = (String)local.nextElement();
			// Every keyword is evaluated against the current visitor into a fresh bindings object,
			// so no values carry over between visits.
			evaluationContext.bind(name, aliasElt.keywords.get(name).evaluate(v));
        }

        // Global bindings become the parent only after all keywords are bound.
        evaluationContext.setParent(scopelessBindings);

        // Now visit object passing a binding context.
        v.visit(aliasElt.namespace, evaluationContext, null, null, null);
	}
}
