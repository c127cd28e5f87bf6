package TorteTo;

/** Reads one entry (line) of a rule set, token by token: words, "quoted" or 'quoted' text (quotes dropped), [bracketed] names. */
public class RuleSetParser
{
  public static final class Token
  {
    public final String text;

    Token(String text)
    {
      this.text = text;
    }
  }

  private final String line;
  private int pos;

  public RuleSetParser(String line)
  {
    this.line = line;
  }

  public boolean hasMore()
  {
    while (pos < line.length() && Character.isWhitespace(line.charAt(pos)))
      pos++;
    return pos < line.length();
  }

  public Token nextToken() throws ParseException
  {
    if (!hasMore())
      throw new ParseException("RULES", "The entry ends too early: " + line.trim());
    StringBuilder text = new StringBuilder();
    char close = 0;
    while (pos < line.length() && (close != 0 || !Character.isWhitespace(line.charAt(pos))))
    {
      char c = line.charAt(pos++);
      boolean quote = c == '"' || c == '\'';
      if (close == 0 && (quote || c == '['))
        close = c == '[' ? ']' : c;
      else if (c == close)
        close = 0;
      else
        quote = false;
      if (!quote)
        text.append(c);
    }
    return new Token(text.toString());
  }

  /** The next token, which must be a name, not quoted text. */
  public Token nextName() throws ParseException
  {
    if (hasMore() && (line.charAt(pos) == '"' || line.charAt(pos) == '\''))
      throw new ParseException("RULES", "A name is expected at position " + (pos + 1) + ": " + line.trim());
    return nextToken();
  }
}
