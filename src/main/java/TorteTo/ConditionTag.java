package TorteTo;

/** Base of the tags that run their children only when their condition holds. */
public abstract class ConditionTag implements Element {
  protected ElementDefinition definition;
  /** The name of the value to check. */
  protected KeywordValue attr;
  /** The item (e.g. _httpheaders) attr is looked up in, instead of the bindings. */
  protected KeywordValue item;
  protected String action;
  protected String compareValue;
  protected String checkType;

  protected abstract boolean evaluate(ParseContext ctx) throws ParseException;

  public abstract String getTagName();

  /** Whether the value named by the tag's attr, in its item or else the bindings, is bound and not empty. */
  public static boolean check(ConditionTag tag, ParseContext ctx) throws ParseException {
    Bindings values = tag.item == null ? ctx.getBindings() : ctx.getItem(tag.item.evaluate(ctx));
    String value = values == null ? null : values.get(tag.attr.evaluate(ctx));
    return value != null && !value.equals("");
  }

  @Override
  public void visit(ParseContext context) throws ParseException {
    context.setLine(definition.line);
    context.enter(this);
    try {
      if (evaluate(context)) definition.visitChildren(context, true);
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
