/*
 * Checks its attributes when the script is parsed. At each visit it evaluates the list, binds each
 * value in turn and runs the children, reporting any failure to the context before rethrowing.
 */
package TorteTo;

import java.util.regex.Pattern;

/**
 * api:enum list="a,b,c" [separator=","]: runs its children once for each value of the list, with
 * _value and _index (from 1) bound; its api:first children run for the first value only.
 */
public class EnumerationTag implements Element {
  static final QualifiedName TAG_INFO = new QualifiedName("enum", "rsb:enum", "api:enum", "arc:enum");

  private ElementDefinition element;
  private KeywordValue list;
  private String separator = ",";

  public EnumerationTag(ElementDefinition element) throws ParseException {
    this.element = element;
    for (Keyword k : element.attributes) {
      if (k.getName().equalsIgnoreCase("list")) {
        list = new KeywordValue(k.getValue(), element);
      }
      else if (k.getName().equalsIgnoreCase("separator")) {
        separator = k.getValue();
      }
      else {
        throw new ConfigException(element.getName(), "Unknown attribute \"" + k.getName() + "\".", element);
      }
    }
    if (list == null) {
      throw new ConfigException(element.getName(), "Attribute 'list' must be specified for " + element.getName() + ".", element);
    }
  }

  @Override
  public void visit(ParseContext context) throws ParseException {
    context.setLine(element.line);
    context.enter(this);
    try {
      String values = list.evaluate(context);
      // When the list evaluates to empty, no child runs, though the finally block still exits the
      // context.
      if (Utils.isEmpty(values)) return;
      int index = 1;
      // Pattern.quote makes the separator literal, and the limit -1 keeps trailing empties: "a,b,"
      // runs the children three times, the last with an empty _value.
      for (String value : values.split(Pattern.quote(separator), -1)) {
        context.getBindings().set("_value", value);
        context.getBindings().set("_index", String.valueOf(index));
        element.visitChildren(context, index == 1);
        index++;
      }
    }
    catch (ParseException e) {
      // Any ParseException from the list or a child reaches onError before it propagates.
      context.onError(this, e);
      throw e;
    }
    finally {
      context.exit(this);
    }
  }
}
