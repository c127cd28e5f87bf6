/*
 * A rule element read from a rule-set parser: it skips one token, takes a name, resolves it
 * through Context, reads a display name token and then parses its attributes.
 */
package TorteTo;

public class ResourceRecord extends RuleElement
{
  private String displayName;

  public ResourceRecord(RuleSetParser rsParse, RuleSet ruleSet)
    throws Exception
  {
    super(ruleSet);
    rsParse.nextToken();
    name = rsParse.nextName().text;
    resolvedName = Context.lookup(name).resolve();
    displayName = rsParse.nextToken().text;
    RuleAttributes.parse(this, rsParse);
  }

  private ResourceRecord(RuleSet ruleSet)
  {
    super(ruleSet);
  }

  public String getDisplayName()
  {
    return displayName;
  }

  @Override
  public Object clone()
  {
    // Clones are built with no rule set, and their fields are copied through copyFrom, which also
    // carries over displayName.
    ResourceRecord r = new ResourceRecord(null);
    r.copyFrom(this);
    return r;
  }

  @Override
  protected void copyFrom(RuleElement o)
  {
    super.copyFrom(o);
    displayName = ((ResourceRecord)o).displayName;
  }

  @Override
  public void accept(ExpressionVisitor v)
    throws Exception
  {
  }
}
