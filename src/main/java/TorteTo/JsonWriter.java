/*
 * Streams query results as a JSON object that wraps an array of row objects. writeHeader opens the
 * array under a configurable name, unless the request is a jsonp request. writeItem appends one
 * object per row and flushes it straight away, and writeFooter closes the array. All text passes
 * through escapeJson, and every value is written as a JSON string.
 */
package TorteTo;

import java.util.Vector;

public class JsonWriter extends FeedWriter {
  private boolean nonRss = false;
  /**
   * Empty before the first row, then ",\n", so rows after the first one are preceded by a comma.
   */
  private String separator = "";
  private Vector columnNames;
  /**
   * Holds only unflushed text; flushOutput empties it after each write.
   */
  protected StringBuffer out = new StringBuffer();
  
  private void writeColumns(Bindings row) throws ParseException {
    // With fixedColumns the configured column list is used; otherwise each row supplies its own
    // names.
    if (fixedColumns)
      columnNames = getColumns();
    else
      columnNames = row.getNames((String)null, false);
    
    boolean skip = true;
    for (int i = 0; i < columnNames.size(); i++) {
      String cname = (String)columnNames.elementAt(i);
      ColumnName col = XmlHelper.parseName(cname);
      // Columns with the "rss" prefix are left out only when the ex_non_rss option has set nonRss.
      if (col != null && (col.prefix == null || !col.prefix.equals("rss") || !nonRss)) {
        // An empty filter, the column's local name, or "*" in the filter lets the column through.
        if (columnFilter.size() <= 0 || columnFilter.containsKey(col.localName) || columnFilter.containsKey("*")) {
        if (!skip) {
          out.append(",");
        } else skip = false;

        // The key is the mapped local name, or the full column name when no mapping exists.
        out.append( "\"" + escapeJson(Utils.coalesce(mapColumnName(col.localName), cname)) + "\":");

        Vector all = row.getValues(cname, true);
        // No values gives null, one value gives a string, and several give an array; for example,
        // values a and b give "tags":["a","b"].
        if (all == null) {
          out.append( "null" );
        } else if (all.size() == 1) {
          out.append( "\"" + escapeJson((String)all.elementAt(0)) + "\"");
        } else {
          out.append("[");
          for (int j = 0; j < all.size(); j++) {
            if (j != 0) out.append(",");
            out.append( "\"" + escapeJson((String)all.elementAt(j)) + "\"");
          }
          out.append("]");
        }
      }
      }
    }
  }

  @Override
  public void writeItem(ParseContext context, Bindings row) throws ParseException {
    out.append(separator + "{");
    writeColumns(row);
    out.append("}");
    separator = ",\n";

    // Each row is flushed on its own rather than buffered until the footer.
    flushOutput(context);
  }

  protected void flushOutput(ParseContext context) throws ParseException {
    try {
      byte[] bytes = Encoding.toUtf8Bytes(out.toString());

      if (context.output != null) {
        context.output.write(bytes);
        context.output.flush();
      }

      // The buffer is cleared even when there is no output stream, so that text is dropped.
      out.setLength(0);
    } 
    catch (Exception ex) {
      throw new ParseException("rsb:json_repsonse", "Unable to write JSON to the response." +
                                              "The write failed because of the following error." + ErrorText.describe(ex));
    }
  }

  /**
   * Escapes quotes, backslashes and the common control characters. "</" becomes "<\/", so
   * "</script>" turns into "<\/script>".
   */
  protected String escapeJson( String s ) {

    if (s == null || s.length() <= 0) return ("");

    char cTmp = (char)0;
    char cPrevious = 0;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      cPrevious = cTmp;
      cTmp = s.charAt(i);

      switch (cTmp) {
        case '"':
        case '\\':
          sb.append('\\').append(cTmp);
          break;
        case '\b':
          sb.append("\\b");
          break;
        case '\f':
          sb.append("\\f");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '\t':
          sb.append("\\t");
          break;
        case '/':
          if (cPrevious == '<') {
            sb.append('\\');
          }
          sb.append(cTmp);
          break;
        default:
          if (cTmp < ' ' || (cTmp >= '\u0080' && cTmp < '\u00a0') ||
              (cTmp >= '\u2000' && cTmp < '\u2100')) {
            String t = "000" + XmlHelper.toText(Encoding.toHexBytes(cTmp, 4));
            sb.append("\\u" + t.substring(t.length() - 4));
          } else {
            sb.append(cTmp);
          }
      }
    }

    return (sb.toString());

  }

  @Override
  public void writeHeader(ParseContext context) throws ParseException {
    // A jsonp request writes only the base header and opens no wrapper.
    if (Utils.toBoolean(context.getRequest().get("jsonp"), false)) {
      super.writeHeader(context);
    }
    else {
      super.writeHeader(context);

      if (XmlHelper.hasOption("ex_non_rss", context.options)) {
        nonRss = true;
      }

      String fileName = "rssbus.json";
      String title = context.getRequest().get("rss:title");

      // The download name comes from rss:title when it is set; for example, "Sales" gives
      // "Sales.json".
      if (title != null) fileName = title + ".json";

      if (context.getItem("_httpheaders") != null) {
        context.getItem("_httpheaders").set("Content-Disposition", "attachment; filename=" + fileName);
      }

      String arrayName = context.getRequest().get("odata:jsonarrayname");
      // The array key defaults to "items".
      if (Utils.isEmpty(arrayName)) arrayName="items";

      // The addparen option wraps the whole object in parentheses, and writeFooter closes it to
      // match.
      if (XmlHelper.hasOption("addparen", context.options)) {
        out.append("({\""+escapeJson(arrayName)+"\":[");
      }
      else {
         out.append("{\""+escapeJson(arrayName)+"\":[");
      }
    }
  }

  @Override
  public void writeFooter(ParseContext context) throws ParseException {
    // The closing brackets mirror writeHeader: none for jsonp requests, and ")" added when
    // addparen is set.
    if (!Utils.toBoolean(context.getRequest().get("jsonp"), false))
      out.append(XmlHelper.hasOption("addparen", context.options) ? "]})" : "]}");
    flushOutput(context);
  }

}
