package TorteTo;

import java.util.ArrayList;

/** A parsed rule set: its entries, in order. */
public class RuleSet
{
  private final ArrayList<RuleElement> elements = new ArrayList<>();

  /** Reads rule-set text, an entry a line: "resource <name> <display name> attributes..."; blank lines and # comments are skipped. */
  public static RuleSet parse(String text) throws Exception
  {
    RuleSet set = new RuleSet();
    for (String line : text.split("\\R"))
    {
      String entry = line.trim();
      if (entry.isEmpty() || entry.startsWith("#"))
        continue;
      if (!entry.toLowerCase().startsWith("resource "))
        throw new ParseException("RULES", "Unknown rule-set entry: " + entry);
      set.elements.add(new ResourceRecord(new RuleSetParser(entry), set));
    }
    return set;
  }

  public ArrayList<RuleElement> getElements()
  {
    return elements;
  }
}
