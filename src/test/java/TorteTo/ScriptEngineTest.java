package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ScriptEngineTest {
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final ParseContext context = new ParseContext();

  ScriptEngineTest() {
    context.getBindings().bind("name", "World");
  }

  private String run(String script) throws ParseException {
    context.visit(script, null, out, null, null);
    return out.toString(StandardCharsets.UTF_8);
  }

  private String fails(String script) {
    return assertThrows(ParseException.class, () -> run(script)).getMessage();
  }

  private static Bindings item(String... nameValues) {
    Bindings b = new Bindings();
    for (int i = 0; i < nameValues.length; i += 2) b.bind(nameValues[i], nameValues[i + 1]);
    return b;
  }

  @Test
  void printRendersTemplates() throws Exception {
    assertEquals("Hello World|[name]", run("<api:print>Hello [name]|</api:print><rsb:print literal=\"true\">[name]</rsb:print>"));
    assertTrue(fails("<api:print color=\"red\">x</api:print>").startsWith("Unknown attribute \"color\"."));
    assertTrue(fails("<api:print>[name</api:print>").startsWith("Missing ]"));
    assertTrue(fails("<api:print>[name | nosuch]</api:print>").startsWith("Unknown formatter \"nosuch\""));
    assertTrue(fails("<api:print>x").startsWith("Unable to parse the script"));
  }

  @Test
  void checkRunsChildrenOnlyWhenThereIsAValue() throws Exception {
    context.items.put("_httpheaders", item("Accept", "*/*"));
    assertEquals("ad", run("<api:check attr=\"name\"><api:print>a</api:print></api:check>"
        + "<api:check attr=\"missing\"><api:print>b</api:print></api:check>"
        + "<api:check value=\"false\"><api:print>c</api:print></api:check>"
        + "<api:check attr=\"Accept\" item=\"_httpheaders\"><api:print>d</api:print></api:check>"));
    assertTrue(fails("<api:check attr=\"name\" value=\"x\"/>").startsWith("If 'value' is specified 'attr' may not be specfied in api:check."));
    assertTrue(fails("<api:check/>").startsWith("Attribute 'attr' or 'value' must be specified"));
  }

  @Test
  void firstRunsForTheFirstItemOnly() throws Exception {
    assertEquals("first:a 1a 2b 3c ", run("<api:enum list=\"a,b,c\"><api:first><api:print>first:[_value] </api:print></api:first>"
        + "<api:print>[_index][_value] </api:print></api:enum>"));
    assertTrue(fails("<api:try><api:first/></api:try>").startsWith("api:first can only be within api:call or api:enum."));
  }

  @Test
  void finallyRunsAfterItsSiblingsAlsoWhenOneFails() throws Exception {
    assertEquals("body end", run("<api:try><api:finally><api:print>end</api:print></api:finally><api:print>body </api:print></api:try>"));
    out.reset();
    assertEquals("Month is not a valid value.",
        assertThrows(ParseException.class, () -> run("<api:try>\n<api:check value=\"[_ | makedate(2024, May, 1)]\"/>"
            + "<api:finally><api:print>end</api:print></api:finally></api:try>")).getMessage());
    assertEquals("end", out.toString(StandardCharsets.UTF_8));
    assertEquals(2, context.errorLine);
    assertTrue(fails("<api:check attr=\"name\">\n<api:finally/></api:check>")
        .startsWith("api:finally is not allowed as a child of api:check. (line 2)"));
  }

  @Test
  void formattersInTemplates() throws Exception {
    context.getBindings().bind("s", "e\u0301");
    assertEquals("2024-03-15 2025-01-01 \u00e9", run("<api:print>[_ | makedate(2024, 3, 15)] [_ | makedate('2024', 13, 1)] [s | normalize]</api:print>"));
    assertEquals("mscs://acct.blob.core.windows.net/files/a b.txt?SharedKey=k%2B%2F%3D&contentType=text%2Fplain",
        new TemplateProcessor("[t | bloblink(k+/=, acct, files, a b.txt, text/plain)]", null, false).render(context));
    ParseException e = assertThrows(ParseException.class,
        () -> new TemplateProcessor("[t | bloblink(k, acct, files)]", null, false).render(context));
    assertEquals("missingparameters", e.getCode());
  }

  @Test
  void aliasRunsItsScriptWithItsKeywordsAndTheGlobals() throws Exception {
    NamespaceRegistry.getNamespaces().put("my:greet", "<api:print>[greeting], [who]!</api:print>");
    context.visit("<my:greet greeting=\"Hi [who]\"/>", item("who", "you"), out, null, null);
    assertEquals("Hi you, you!", out.toString(StandardCharsets.UTF_8));
  }

  @Test
  void jsonWriterWritesItemsAsJson() throws Exception {
    context.output = out;
    context.items.put("_httpheaders", new Bindings());
    JsonWriter writer = new JsonWriter();
    writer.writeHeader(context);
    writer.writeItem(context, item("id", "1", "text", "say \"hi\"\\</b>\n\u0001"));
    writer.writeItem(context, item("id", "2", "tags", "a", "tags", "b"));
    writer.writeFooter(context);
    assertEquals("{\"items\":[{\"id\":\"1\",\"text\":\"say \\\"hi\\\"\\\\<\\/b>\\n\\u0001\"},\n{\"id\":\"2\",\"tags\":[\"a\",\"b\"]}]}",
        out.toString(StandardCharsets.UTF_8));
    assertEquals("attachment; filename=rssbus.json", context.getItem("_httpheaders").get("Content-Disposition"));
    out.reset();
    context.getRequest().set("odata:jsonarrayname", "my \"list\"");
    writer = new JsonWriter();
    writer.writeHeader(context);
    writer.writeFooter(context);
    assertEquals("{\"my \\\"list\\\"\":[]}", out.toString(StandardCharsets.UTF_8));
  }

  private String serviceDocument(String version) throws ParseException {
    out.reset();
    context.output = out;
    context.getBindings().set("odata:version", version);
    context.getBindings().set("odata:link", "http://localhost/api.rsc/x");
    ServiceDocumentWriter writer = new ServiceDocumentWriter();
    writer.writeHeader(context);
    writer.writeItem(context, item("odata:kind", "EntitySet", "odata:name", "Products"));
    writer.writeItem(context, item("odata:kind", "Singleton", "odata:name", "Me&You"));
    writer.writeFooter(context);
    return out.toString(StandardCharsets.UTF_8);
  }

  @Test
  void serviceDocumentHasACollectionPerEntitySet() throws Exception {
    String v4 = serviceDocument("4.0");
    assertTrue(v4.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\r\n<service xml:base=\"http://localhost/api.rsc/\""), v4);
    assertTrue(v4.contains("<collection href=\"Products\">\r\n      <atom:title>Products</atom:title>\r\n    </collection>"), v4);
    assertTrue(v4.contains("<metadata:singleton href=\"Me&amp;You\">"), v4);
    assertTrue(v4.endsWith("  </workspace>\r\n</service>\r\n"), v4);
    assertFalse(serviceDocument("3.0").contains("singleton"));
  }
}
