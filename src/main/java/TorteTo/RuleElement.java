package TorteTo;

import java.util.HashMap;

/** An entry of a rule set: its name as written, the name it resolves to, and its attributes. */
public abstract class RuleElement
{
  protected final RuleSet ruleSet;
  protected String name;
  protected String resolvedName;
  protected final HashMap<String, String> attributes = new HashMap<>();

  protected RuleElement(RuleSet ruleSet)
  {
    this.ruleSet = ruleSet;
  }

  public String getName()
  {
    return name;
  }

  public String getResolvedName()
  {
    return resolvedName;
  }

  public String getAttribute(String key)
  {
    return attributes.get(key);
  }

  protected void copyFrom(RuleElement o)
  {
    name = o.name;
    resolvedName = o.resolvedName;
    attributes.putAll(o.attributes);
  }

  public abstract void accept(ExpressionVisitor v) throws Exception;

  @Override
  public abstract Object clone();
}
