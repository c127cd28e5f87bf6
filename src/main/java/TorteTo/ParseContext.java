package TorteTo;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What a script runs against: its bindings and the global ones, the items (sections such as
 * _httpheaders), the request attributes, the feed options and the outputs.
 */
public class ParseContext {
  /** The feed output: where feed writers, and prints with printtofeed, write. */
  public OutputStream output;
  /** Feed options, comma separated (e.g. "ex_non_rss"). */
  public String options;
  /** Named sections of values, e.g. "_httpheaders". */
  public Hashtable<String, Bindings> items = new Hashtable<String, Bindings>();
  /** The line of the element where the last failure of a script run started. */
  public int errorLine;
  private OutputStream out;
  private Bindings bindings = new Bindings();
  private Bindings globals = bindings;
  private Bindings request = new Bindings();
  private Vector<Element> elements = new Vector<Element>();
  private int line;

  /**
   * Parses script and runs it with bindings and out as the print output. A null bindings, out,
   * output or options keeps the context's own; a run that no element started also makes the
   * bindings the global ones.
   */
  public void visit(String script, Bindings bindings, OutputStream out, OutputStream output, String options)
      throws ParseException {
    ElementDefinition root = ElementDefinition.parse(script);
    Bindings oldBindings = this.bindings;
    OutputStream oldOut = this.out, oldOutput = this.output;
    String oldOptions = this.options;
    if (bindings != null) this.bindings = bindings;
    if (out != null) this.out = out;
    if (output != null) this.output = output;
    if (options != null) this.options = options;
    if (elements.isEmpty()) {
      globals = this.bindings;
      errorLine = 0;
    }
    try {
      for (ElementDefinition child : root.getChildren()) {
        if (child.handler != null) child.handler.visit(this);
      }
    }
    finally {
      this.bindings = oldBindings;
      this.out = oldOut;
      this.output = oldOutput;
      this.options = oldOptions;
    }
  }

  public void setLine(int line) {
    this.line = line;
  }

  public void enter(Element element) {
    elements.add(element);
  }

  public void exit(Element element) {
    elements.remove(elements.size() - 1);
  }

  /** Notes the line of the innermost element that failed. */
  public void onError(Element element, ParseException e) {
    if (errorLine == 0) errorLine = line;
  }

  public OutputStream getOutputStream() {
    return out;
  }

  public Bindings getBindings() {
    return bindings;
  }

  public Bindings getGlobalBindings() {
    return globals;
  }

  public Bindings newBindings() {
    return new Bindings();
  }

  public Bindings getItem(String name) {
    return items.get(name);
  }

  public Bindings getRequest() {
    return request;
  }
}
