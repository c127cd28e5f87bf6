/*
 * Runs SQL through QueryExecutor against the server from BigCommerceStandIn and checks both the
 * rows returned and the request bodies that server records. Before each test, start() seeds four
 * locales with INSERT statements and three products, then clears the recorded requests so that
 * assertions see only the test's own traffic. run renders the result records as one string, and
 * bodies joins the recorded bodies one per line. The tests cover locale paging by cursor, product
 * overrides per channel and locale, the mutations sent for writes, and error messages.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.*;

class AdminApiTest {
  private BigCommerceStandIn api;
  /**
   * JUnit makes a new instance for each test, so PageSize or token changes made by one test do not
   * reach the next.
   */
  private final ConnectionSettings settings = new ConnectionSettings();

  @BeforeEach
  void start() throws Exception {
    api = BigCommerceStandIn.start();
    settings.put("ApiRoot", api.url());
    settings.put("StoreId", "abc");
    settings.put("OAuthAccessToken", "t");
    // Each string is spliced into the VALUES list as InputChannelId, Code, Status. Channel 1 gets
    // fr and de (active) and es (inactive), and channel 2 gets it.
    for (String locale : new String[] {"1, 'fr', 'ACTIVE'", "1, 'de', 'ACTIVE'", "1, 'es', 'INACTIVE'", "2, 'it', 'ACTIVE'"}) {
      run("INSERT INTO Locales (InputChannelId, Code, Status) VALUES (" + locale + ")");
    }
    for (int id = 1; id <= 3; id++) {
      api.add("/stores/abc/v3/catalog/products", "{\"id\": " + id + ", \"name\": \"P" + id + "\"}");
    }
    // Without this, the seeding traffic would count toward request totals such as the 2 checked in
    // the paging test.
    api.requests.clear();
  }

  @AfterEach
  void stop() {
    api.close();
  }

  /**
   * Builds "[{a=1, b=x}, ...]" with the fields of each record in the order getFieldNames gives, so
   * the expected strings also pin down column order.
   */
  private String run(String sql) throws Exception {
    List<String> rows = new ArrayList<>();
    for (RecordContext record : QueryExecutor.query(sql, settings)) {
      List<String> fields = new ArrayList<>();
      for (String name : record.getFieldNames()) {
        fields.add(name + "=" + record.get(name));
      }
      rows.add("{" + String.join(", ", fields) + "}");
    }
    return rows.toString();
  }

  private String bodies() {
    StringBuilder text = new StringBuilder();
    api.requests.forEach(r -> text.append(r.body()).append('\n'));
    return text.toString();
  }

  @Test
  void localesOfAChannelFollowTheCursor() throws Exception {
    // With three locales on channel 1 and pages of 2, the rows come back in two requests: fr and
    // de, then es.
    settings.put("PageSize", "2");
    assertEquals("[{Code=fr, Status=ACTIVE, IsDefault=null, InputChannelId=1}, {Code=de, Status=ACTIVE, IsDefault=null, InputChannelId=1}, "
        + "{Code=es, Status=INACTIVE, IsDefault=null, InputChannelId=1}]", run("SELECT * FROM Locales WHERE InputChannelId = 1"));
    assertEquals(2, api.requests.size());
    assertTrue(bodies().contains("locales(channelId: 1, after: $store_locales, first: 2)"), bodies());
    // The second request passes the cursor from the first page as the store_locales variable.
    assertTrue(api.requests.get(1).body().contains("\"store_locales\":\"1\""), bodies());
    // under a NOT, a column = value is no parameter of the query
    FilterBuilder filter = new FilterBuilder(OptionLoader.loadColumns(settings, "Locales"));
    filter.setWhereClause(((SelectQuery) SqlParser.parse("SELECT * FROM Locales WHERE InputChannelId = 1")).getWhere(), true);
    assertTrue(filter.getColumnMap().isEmpty());
  }

  @Test
  void productOverridesNeedChannelAndLocale() throws Exception {
    // Only product 1 gets a name for channel 1 and fr, so the next SELECT lists products 2 and 3
    // with a null Name.
    run("UPDATE ProductBasicInformationLocales SET Name = 'Un' WHERE ChannelId = 1 AND LocaleId = 'fr' AND ProductId = 1");
    assertEquals("[{ProductId=1, Name=Un}, {ProductId=2, Name=null}, {ProductId=3, Name=null}]",
        run("SELECT ProductId, Name FROM ProductBasicInformationLocales WHERE ChannelId = 1 AND LocaleId = 'fr'"));
    // with the product's id the root is store.product
    assertEquals("[{Name=null}]", run("SELECT Name FROM ProductBasicInformationLocales WHERE ChannelId = 1 AND LocaleId = 'de' AND ProductId = 1"));
    // The query text sits inside a JSON string in the body, so its quotes arrive escaped.
    assertTrue(bodies().endsWith("{ store { product(id: 1) { overridesForLocale(localeContext: {channelId: 1, locale: \\\"de\\\"}) "
        + "{ basicInformation { Name:name Description:description } } ProductId:id } } }\"}\n"), bodies());
    // without ChannelId: the channels of the locale (Locales per Channels), through ReferenceResolver
    api.add("/stores/abc/v3/channels", "{\"id\": 1}");
    // Two channels exist for the lookup, but only channel 1 holds the fr override written above,
    // so one row comes back.
    api.add("/stores/abc/v3/channels", "{\"id\": 2}");
    assertEquals("[{ProductId=1, ChannelId=1, Name=Un}]", run("SELECT ProductId, ChannelId, Name FROM ProductBasicInformationLocales WHERE LocaleId = 'fr' AND ProductId = 1"));
    ParseException e = assertThrows(ParseException.class, () -> run("SELECT * FROM SharedVariantOptionsLocale WHERE LocaleId = 'fr'"));
    assertEquals("At least (ChannelId AND LocaleId) must be specified in the query criteria.", e.getMessage());
    // The error code travels with the message on ParseException.
    assertEquals("393218", e.getCode());
  }

  @Test
  void writesSendTheTablesMutations() throws Exception {
    assertEquals("[{RowsAffected=1}]", run("INSERT INTO Locales (InputChannelId, Code, Status) VALUES (2, 'nl', 'ACTIVE')"));
    // fr and de are the ACTIVE locales of channel 1. es is already INACTIVE and is not matched,
    // which gives 2.
    assertEquals("[{RowsAffected=2}]", run("UPDATE Locales SET Status = 'INACTIVE' WHERE InputChannelId = 1 AND Status = 'ACTIVE'"));
    assertEquals("[{RowsAffected=1}]", run("DELETE FROM Locales WHERE InputChannelId = 1 AND Code = 'de'"));
    // de was deleted, so fr and es remain on channel 1, both now INACTIVE.
    assertEquals("[{Code=fr, Status=INACTIVE}, {Code=es, Status=INACTIVE}]", run("SELECT Code, Status FROM Locales WHERE InputChannelId = 1"));
    assertTrue(bodies().contains("{\"query\":\"mutation($input: AddLocaleInput!) { locale { addLocale(input: $input) { __typename } } }\","
        + "\"variables\":{\"input\":{\"code\":\"nl\",\"status\":\"ACTIVE\",\"channelId\":2}}}"), bodies());
    run("UPDATE ProductBasicInformationLocales SET Description = 'Deux' WHERE ChannelId = 1 AND LocaleId = 'fr' AND ProductId = 2");
    assertTrue(bodies().contains("{\"input\":{\"productId\":2,\"localeContext\":{\"channelId\":1,\"locale\":\"fr\"},\"data\":{\"description\":\"Deux\"}}}"), bodies());
  }

  @Test
  void errorsOfTheApiAndOfTheStatement() throws Exception {
    // The table rejects the statement kind before any row is sent.
    assertEquals("INSERT is not supported on the table ProductUrlLocales.", assertThrows(ParseException.class,
        () -> run("INSERT INTO ProductUrlLocales (ProductId, Path) VALUES (1, '/a')")).getMessage());
    settings.put("PageSize", "2");
    // With PageSize 2 this table refuses the query and points at the Pagesize property.
    assertTrue(assertThrows(ParseException.class, () -> run("SELECT * FROM ProductCustomFieldsLocales WHERE ChannelId = 1 AND LocaleId = 'fr'"))
        .getMessage().startsWith("Number of elements specified in the Pagesize property"));
    // An empty token surfaces as the server's HTTP status in square brackets.
    settings.put("OAuthAccessToken", "");
    assertTrue(assertThrows(ParseException.class, () -> run("SELECT * FROM Locales WHERE InputChannelId = 1")).getMessage().startsWith("[401]"));
  }
}
