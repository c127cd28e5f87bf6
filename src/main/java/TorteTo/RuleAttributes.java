package TorteTo;

/** The attributes that end a rule-set entry: key=value, or a key alone for true. */
public final class RuleAttributes
{
  public static void parse(RuleElement element, RuleSetParser parser) throws ParseException
  {
    while (parser.hasMore())
    {
      String token = parser.nextToken().text;
      int eq = token.indexOf('=');
      element.attributes.put(eq < 0 ? token : token.substring(0, eq), eq < 0 ? "true" : token.substring(eq + 1));
    }
  }
}
