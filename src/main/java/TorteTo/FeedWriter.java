package TorteTo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes the items of a script to the context's feed output (ParseContext.output) in one format:
 * writeHeader, then writeItem for each item, then writeFooter.
 */
public abstract class FeedWriter {
  /** Write the names in columns for each item, rather than the item's own names. */
  protected boolean fixedColumns = false;
  protected Vector<String> columns = new Vector<String>();
  /** When not empty: the local names of the columns to write, or "*" for all. */
  protected Hashtable<String, String> columnFilter = new Hashtable<String, String>();
  /** The names columns are written under, by local name. */
  protected Hashtable<String, String> columnMap = new Hashtable<String, String>();

  public void writeHeader(ParseContext context) throws ParseException {
  }

  public abstract void writeItem(ParseContext context, Bindings item) throws ParseException;

  public abstract void writeFooter(ParseContext context) throws ParseException;

  protected Vector<String> getColumns() {
    return columns;
  }

  /** The name a column is written under, or null to keep its own. */
  protected String mapColumnName(String localName) {
    return columnMap.get(localName);
  }
}
