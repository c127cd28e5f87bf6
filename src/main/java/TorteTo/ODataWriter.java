package TorteTo;

/**
 * Base of the OData writers: builds the document in output and writes it to the feed output.
 * The bindings odata:version (default 4.0) and rss:title give the version and the service title.
 */
public abstract class ODataWriter extends FeedWriter {
  protected boolean started = false;
  protected StringBuffer output = new StringBuffer();
  protected double odataVersion = 4.0;
  protected String serviceTitle;
  protected String indentLevel1 = "  ";
  protected String indentLevel2 = "    ";
  protected String indentLevel3 = "      ";

  /** Reads version and title, and sets the Content-Type in the _httpheaders item when there is one. */
  @Override
  public void writeHeader(ParseContext context) throws ParseException {
    String version = context.getBindings().get("odata:version");
    if (version != null) odataVersion = Double.parseDouble(version);
    serviceTitle = context.getBindings().get("rss:title");
    if (context.getItem("_httpheaders") != null) {
      context.getItem("_httpheaders").set("Content-Type", getContentType(context));
    }
  }

  protected abstract String getContentType(ParseContext context) throws ParseException;

  /** Writes what output holds to the feed output. */
  protected void flush(ParseContext context) throws ParseException {
    try {
      if (context.output != null) {
        context.output.write(Encoding.toUtf8Bytes(output.toString()));
        context.output.flush();
      }
      output.setLength(0);
    }
    catch (Exception ex) {
      throw new ParseException("odata", "Unable to write the OData response: " + ErrorText.describe(ex));
    }
  }
}
