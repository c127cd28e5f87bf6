/*
 * Builds a tree of script elements from XML text and attaches to each one the handler that runs
 * it. parse wraps the text in a script element and lets a SAX handler grow the tree in document
 * order, recording line numbers as it goes. It then walks the tree to create each handler by tag
 * name. visitChildren later runs those handlers in order, so the tree and its handlers must be
 * complete before any visit.
 */
package TorteTo;

import java.io.StringReader;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/** One element of a parsed script: name, attributes, text, children, parent, line and the tag that handles it. */
public class ElementDefinition {
  private String name;
  public Vector<Keyword> attributes = new Vector<Keyword>();
  public String text = "";
  private Vector<ElementDefinition> children = new Vector<ElementDefinition>();
  private ElementDefinition parent;
  public int line;
  public Element handler;

  ElementDefinition(String name, ElementDefinition parent, int line) {
    this.name = name;
    this.parent = parent;
    this.line = line;
    // Registering with the parent here keeps each children vector in document order.
    if (parent != null) parent.children.add(this);
  }

  public String getName() {
    return name;
  }

  public ElementDefinition getParent() {
    return parent;
  }

  public Vector<ElementDefinition> getChildren() {
    return children;
  }

  /** Visits the children in order; an api:first child only on the first round. */
  void visitChildren(ParseContext context, boolean firstRound) throws ParseException {
    for (ElementDefinition child : children) {
      // A child whose tag matched no handler has a null handler and is skipped.
      if (child.handler != null && (firstRound || !(child.handler instanceof NameTag))) child.handler.visit(context);
    }
  }

  /**
   * Parses script text (XML elements, with the root left out) into the definition of its root,
   * named "script", whose children are the script's elements, each with its handler made.
   */
  public static ElementDefinition parse(String script) throws ParseException {
    ElementDefinition root = new ElementDefinition("script", null, 1);
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // With this feature set, any script that carries a DOCTYPE declaration fails to parse.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      // The wrapper lets the script hold several top-level elements and text. Since it sits on the
      // first line without a newline, reported line numbers match the script's own.
      factory.newSAXParser().parse(new InputSource(new StringReader("<script>" + script + "</script>")),
          new DefaultHandler() {
            ElementDefinition current;
            Locator locator;

            @Override
            public void setDocumentLocator(Locator locator) {
              this.locator = locator;
            }

            @Override
            public void startElement(String uri, String local, String qname, Attributes atts) {
              // The first start event is the wrapper, which maps onto the prepared root instead of
              // becoming a child of itself.
              current = current == null ? root : new ElementDefinition(qname, current, locator.getLineNumber());
              for (int i = 0; i < atts.getLength(); i++) {
                current.attributes.add(new Keyword(atts.getQName(i), atts.getValue(i)));
              }
            }

            @Override
            public void endElement(String uri, String local, String qname) {
              // Closing the wrapper leaves current null, as the root has no parent.
              current = current.parent;
            }

            @Override
            public void characters(char[] ch, int start, int length) {
              // The parser may deliver text in several pieces, so they are appended; whitespace
              // between child elements is kept too.
              current.text += new String(ch, start, length);
            }
          });
    }
    catch (Exception ex) {
      throw new ParseException("script", "Unable to parse the script: " + ErrorText.describe(ex));
    }
    createHandlers(root);
    return root;
  }

  /** Makes the handlers of the children of def, parents before children, as tags check their parent. */
  private static void createHandlers(ElementDefinition def) throws ParseException {
    for (ElementDefinition child : def.children) {
      child.handler = createHandler(child);
      createHandlers(child);
    }
  }

  private static Element createHandler(ElementDefinition def) throws ParseException {
    String n = def.name;
    // Names are tried in this order and the first match wins; a namespace name is checked before
    // every tag.
    if (NamespaceRegistry.getNamespaces().containsKey(n)) return new AliasElement(def);
    if (PrintTag.TAG_INFO.matches(n)) return new PrintTag(def);
    if (HasValueTag.TAG_INFO.matches(n)) return new HasValueTag(def);
    if (NameTag.TAG_INFO.matches(n)) return new NameTag(def);
    if (FinallyTag.info.matches(n)) return new FinallyTag(def);
    if (TryTag.TAG_INFO.matches(n)) return new TryTag(def);
    if (BlockTag.TAG_INFO.matches(n)) return new BlockTag(def);
    if (ScopeTag.TAG_INFO.matches(n)) return new ScopeTag(def);
    if (SequenceTag.TAG_INFO.matches(n)) return new SequenceTag(def);
    if (EnumerationTag.TAG_INFO.matches(n)) return new EnumerationTag(def);
    if (CallTag.TAG_INFO.matches(n)) return new CallTag(def);
    return null;
  }
}
