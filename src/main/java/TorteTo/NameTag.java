/*
 * Handles a "first" script element. The constructor checks that it sits inside a call or enum
 * element and has no attributes, and throws a ConfigException otherwise. visit then runs each
 * child handler in order, wrapping the run in the context's enter and exit calls and reporting
 * errors to the context.
 */
package TorteTo;

import java.util.Enumeration;

public class NameTag implements Element {
  /**
   * One tag name, accepted under its plain and three prefixed spellings.
   */
  static final QualifiedName TAG_INFO = new QualifiedName("first", "rsb:first", "api:first", "arc:first");

  private String name = null;
  private ElementDefinition element;

  public NameTag(ElementDefinition element) throws ConfigException {
    this.element = element;

    name = TAG_INFO.resolve(this.element);

    // The parent is validated before its handler type is checked.
    TagRules.validate(this.element.getParent());

    if (!(this.element.getParent().handler instanceof CallTag) &&
            !(this.element.getParent().handler instanceof EnumerationTag)) {
      throw new ConfigException(getName(), getName()  + " can only be within " +
              QualifiedName.qualify(getName(), "call") + " or " +
              QualifiedName.qualify(getName(), "enum") + ".",
              this.element);
    }
    // Any attribute at all is rejected.
    if (element.attributes != null && element.attributes.size() != 0) {
      throw new ConfigException(getName(), getName() + " should not have any attributes.", this.element);
    }

  }
  
  @Override
  public void visit(ParseContext context) throws ParseException {
    
      context.setLine( element.line );
      // Every enter is paired with the exit in the finally block, even when a child throws.
      context.enter( this );

    try {
      //visit all its children.
      Enumeration en = element.getChildren().elements();
      ElementDefinition childElement;
      Element child;
      while (en.hasMoreElements()) {
        childElement = (ElementDefinition)en.nextElement();
        child = childElement.handler;
        // Child definitions without a handler are skipped.
        if (child != null) {
          child.visit(context);
        }
      }
    }
    catch (ParseException e) {
      // The context is told about the error before it is rethrown to the caller.
      context.onError( this, e);
      throw e;
    }
    finally {
      context.exit( this );
    }
      
  }
 
  public String getName() {
    return name;
  }
}
