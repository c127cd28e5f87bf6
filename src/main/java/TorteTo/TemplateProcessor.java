package TorteTo;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders text with [name] references to the context's bindings; a value can be piped through
 * formatters: [name | formatter(arg, 'arg') | formatter].
 */
public class TemplateProcessor {
  /** The formatters by the name templates call them. */
  static final Hashtable<String, ScriptFunction> FORMATTERS = new Hashtable<String, ScriptFunction>();
  static {
    FORMATTERS.put("normalize", new StringFunction());
    FORMATTERS.put("makedate", new DateConstructor());
    FORMATTERS.put("bloblink", new BlobLinkGenerator());
  }
  private static final Pattern CALL = Pattern.compile("\\s*([\\w-]+)\\s*(?:\\((.*)\\))?\\s*", Pattern.DOTALL);

  /** Literal text (String) and references: name, then each formatter and its arguments. */
  private Vector<Object> parts = new Vector<Object>();
  private boolean keyword;

  /**
   * keyword: the text is an attribute value; a value that is one reference to an unbound name
   * then renders as null, not as empty.
   */
  public TemplateProcessor(String text, ElementDefinition def, boolean keyword) throws ConfigException {
    this.keyword = keyword;
    int pos = 0;
    for (int open; (open = text.indexOf('[', pos)) >= 0; ) {
      int close = text.indexOf(']', open);
      if (close < 0) {
        throw new ConfigException(def.getName(), "Missing ] after [ in \"" + text + "\".", def);
      }
      if (open > pos) parts.add(text.substring(pos, open));
      String[] pipe = text.substring(open + 1, close).split("\\|");
      Object[] ref = new Object[pipe.length * 2 - 1];
      ref[0] = pipe[0].trim();
      for (int i = 1; i < pipe.length; i++) {
        Matcher m = CALL.matcher(pipe[i]);
        if (!m.matches() || !FORMATTERS.containsKey(m.group(1))) {
          throw new ConfigException(def.getName(), "Unknown formatter \"" + pipe[i].trim() + "\".", def);
        }
        String[] args = m.group(2) == null || m.group(2).isBlank() ? new String[0] : m.group(2).split(",");
        for (int j = 0; j < args.length; j++) {
          args[j] = args[j].trim().replaceAll("^(['\"])(.*)\\1$", "$2");
        }
        ref[i * 2 - 1] = FORMATTERS.get(m.group(1));
        ref[i * 2] = args;
      }
      parts.add(ref);
      pos = close + 1;
    }
    if (pos < text.length()) parts.add(text.substring(pos));
  }

  public String render(ParseContext context) throws ParseException {
    StringBuilder sb = new StringBuilder();
    for (Object part : parts) {
      if (part instanceof String) {
        sb.append(part);
        continue;
      }
      Object[] ref = (Object[])part;
      String value = context.getBindings().get((String)ref[0]);
      for (int i = 1; i < ref.length; i += 2) {
        value = ((ScriptFunction)ref[i]).evaluate(value, (String[])ref[i + 1]);
      }
      if (value == null && keyword && parts.size() == 1) return null;
      if (value != null) sb.append(value);
    }
    return sb.toString();
  }
}
