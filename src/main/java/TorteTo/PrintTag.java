/*
 * Handles a print script element. It collects the element text, plus any appended text, as a
 * template and renders it at visit time, either as-is or through a TemplateProcessor. The result
 * goes to the context output stream and, when printtofeed is set, to the feed output too.
 * Attribute handling, rendering and encoding are split into static helpers so they take the tag as
 * an argument.
 */
package TorteTo;

import java.io.OutputStream;
import java.util.Enumeration;

public class PrintTag implements Element {
  static final QualifiedName TAG_INFO = new QualifiedName("print", "rsb:print", "api:print", "arc:print");

  private String name = null;
  private StringBuffer output = new StringBuffer();
  private TemplateProcessor processor;
  boolean literal = false;
  private ElementDefinition element;
  boolean printToFeed = false;

  public PrintTag(ElementDefinition element) throws ConfigException {
    this.element = element;

    name = TAG_INFO.resolve(this.element);

    // The element's own text is the start of the template; appendOutput adds to it.
    output.append(this.element.text);

    Enumeration en = this.element.attributes.elements();
    while (en.hasMoreElements()) {
      Keyword k = (Keyword)en.nextElement();
      String k_name = k.getName();
      String k_value = k.getValue();
      // Attribute names match regardless of case, and only a value of "true" in any case turns a
      // flag on.
      if (k_name.equalsIgnoreCase("printtofeed") && k_value.toLowerCase().equals("true")) {
        printToFeed = true;
      }
      else if (k_name.equalsIgnoreCase("literal") && k_value.toLowerCase().equals("true")) {
        literal = true;
      }
      else
        throw new ConfigException(getName(), 
                  "Unknown attribute \"" + k_name + "\".", this.element);
    }
  }

  void appendOutput(String text) throws ParseException {
    output.append(text);
  }

  @Override
  public void visit(ParseContext context) throws ParseException {
    
      context.setLine( element.line );
      context.enter( this );
        
    try {
      // Enter and exit wrap the write, and errors are reported to the context before they are
      // rethrown.
      writeOutput(this, context);
    }
    catch (ParseException e) {
      context.onError( this, e);
      throw e;
    }
    finally {
      context.exit( this );
    }    

  }

  public static void writeOutput( PrintTag printTag, ParseContext context ) 
  throws ParseException {

    byte[] data;

    try
    {
      // The RuntimeOptions.useHeaderEncoding setting picks the header encoding over UTF-8.
      data = renderBytes( printTag, context, RuntimeOptions.useHeaderEncoding );
      
      if (data == null)
        return;

      OutputStream os = context.getOutputStream();

      if (os != null) 
        os.write(data);

      // With printtofeed the same bytes also go to the feed output when one exists.
      if (printTag.printToFeed && context.output != null) {
        context.output.write(data);
      }
    }
    catch (Exception ex)
    {
      // Any failure, including an output write failure, surfaces as a ConfigException tied to this
      // element.
      throw new ConfigException(printTag.getName(), ErrorText.describe(ex), printTag.element);
    }
  }
  
  
  static byte[] renderBytes( PrintTag printTag, ParseContext context, boolean forHTTPHeader ) throws ParseException {
    byte[] data = null;
    String output = renderString(printTag, context);
    if (output != null){
      // Header encoding is used when asked for; UTF-8 is used otherwise.
      if (forHTTPHeader) {
        data = Encoding.toHeaderBytes(output);
      } else {
        data = Encoding.toUtf8Bytes(output);
      }      
    }
    return data;
  }
  
    
  static String renderString( PrintTag printTag, ParseContext context ) 
  throws ParseException {

    String output = "";
    // Literal mode returns the collected text without rendering.
    if (printTag.literal) {
      output = printTag.output.toString();
    }
    else {
      // The processor is built once, from the text at first render, and is reused on later visits.
      if (printTag.processor == null) {
        printTag.processor = 
            new TemplateProcessor(printTag.output.toString(), printTag.element, false);
      }

      output = printTag.processor.render(context);
    }
    
    return output;
  
  }

  public String getName() {
    return name;
  }
}
