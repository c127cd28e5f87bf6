package TorteTo;

import java.util.Hashtable;

/**
 * api:call op="Name" [input="value" ...]: runs the operation of the name (e.g. DeleteBrandImage) with the other
 * attributes as its inputs, on a connection whose properties are the bindings (StoreId, OAuthAccessToken, ...). Its
 * children run once for each record the operation gives, with the record's fields bound; its api:first children run
 * for the first record only.
 */
public class CallTag implements Element {
  static final QualifiedName TAG_INFO = new QualifiedName("call", "rsb:call", "api:call", "arc:call");

  private ElementDefinition element;
  private KeywordValue op;
  private Hashtable<String, KeywordValue> inputs = new Hashtable<String, KeywordValue>();

  public CallTag(ElementDefinition element) throws ConfigException {
    this.element = element;
    for (Keyword k : element.attributes) {
      if (k.getName().equalsIgnoreCase("op")) {
        op = new KeywordValue(k.getValue(), element);
      }
      else {
        inputs.put(k.getName(), new KeywordValue(k.getValue(), element));
      }
    }
    if (op == null) {
      throw new ConfigException(element.getName(), "Attribute 'op' must be specified for " + element.getName() + ".", element);
    }
  }

  @Override
  public void visit(ParseContext context) throws ParseException {
    context.setLine(element.line);
    context.enter(this);
    try {
      ConnectionSettings connection = new ConnectionSettings();
      for (String name : context.getBindings().getNames(null, true)) connection.put(name, context.getBindings().get(name));
      ConfigContext config = new ConfigContext(connection);
      for (String name : inputs.keySet()) config.setInput(name, inputs.get(name).evaluate(context));
      int index = 1;
      for (RecordContext record : config.execute(op.evaluate(context))) {
        for (String name : record.getFieldNames()) context.getBindings().set(name, record.get(name));
        element.visitChildren(context, index == 1);
        index++;
      }
    }
    catch (ParseException e) {
      context.onError(this, e);
      throw e;
    }
    finally {
      context.exit(this);
    }
  }
}
