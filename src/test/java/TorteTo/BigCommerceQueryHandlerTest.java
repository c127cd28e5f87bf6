/*
 * Checks the table definitions that OptionLoader reads and how BigCommerceQueryHandler.plan splits
 * a parsed SELECT into the request URL that BigCommerceUrlBuilder builds and the part left in
 * plan.getRemaining() for the engine. url() parses the SQL, plans it with PageSize 2 and keeps the
 * plan and builder in fields, so assertions after a call inspect that call; each call replaces
 * both.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BigCommerceQueryHandlerTest {
  @Test
  void everyBigCommerceTableHasItsDefinitionAndKeyedColumns() throws Exception {
    for (String[] row : ApiTableRegistry.forBigCommerce().getDefinitionRows()) {
      // Column 2 of a definition row holds the table name; a trailing "Internal" is cut so that,
      // for example, ProductsInternal is loaded as Products.
      String name = row[2].replaceFirst("Internal$", "");
      assertNotNull(OptionLoader.load(null, name, true), name);
      assertTrue(OptionLoader.loadColumns(null, name).stream().anyMatch(ColumnDefinition::isKey), name);
    }
    // Both the table and the column are named here in a case other than their definitions use.
    ColumnDefinition price = OptionLoader.loadColumns(null, "products").lookup("PRICE");
    assertEquals("price", price.getAttribute("other:internalname"));
    assertEquals("price", price.getProperty("internalname"));
    assertEquals(java.sql.Types.DECIMAL, price.getSqlType());
    assertEquals("/json/data", OptionLoader.load(null, "Products", true).getOption("other:xpath"));
    assertNull(OptionLoader.load(null, "Nope", true));
    // An unknown table gives null from load, but a column lookup on it throws.
    assertThrows(ParseException.class, () -> OptionLoader.loadColumns(null, "Nope").lookup("Id"));
  }

  private QueryPlan plan;
  private BigCommerceUrlBuilder builder;

  private String url(String sql) throws Exception {
    OptionSet settings = new OptionSet();
    // Limits are pushed only up to this page size, as the LIMIT 2 and LIMIT 3 cases show.
    settings.put("PageSize", "2");
    BigCommerceQueryHandler handler = new BigCommerceQueryHandler();
    handler.setSettings(settings);
    builder = new BigCommerceUrlBuilder();
    plan = handler.plan(new QueryRequest((SelectQuery) SqlParser.parse(sql), builder));
    return builder.buildRequestUrl();
  }

  @Test
  void filtersSortAndKeysBecomeTheRequestUrl() throws Exception {
    assertEquals("/v3/catalog/brands?name=Acme", url("SELECT Id, Name FROM Brands WHERE Name = 'Acme'"));
    // The pushed Name condition leaves no WHERE for the engine.
    assertNull(plan.getRemaining().getWhere());
    // Query parameters appear in alphabetical order. include is added for products though the SQL
    // never asks for it, Price > 10 becomes price:greater, and DESC gives sort plus direction.
    assertEquals("/v3/catalog/products?direction=desc&include=primary_image,videos&price:greater=10&sort=price",
        url("SELECT * FROM Products WHERE Price > 10 ORDER BY Price DESC"));
    // An equality on the key moves into the path rather than the query string.
    assertEquals("/v2/orders/5", url("SELECT * FROM Orders WHERE Id = 5"));
    assertEquals("/v3/catalog/products/2/images", url("SELECT * FROM ProductImages WHERE ProductId = 2"));
  }

  @Test
  void countIsPushedButOrAndUnsupportedInAreLeftToTheEngine() throws Exception {
    // COUNT(*) on Orders goes to the count endpoint instead of fetching rows.
    assertEquals("/v2/orders/count", url("SELECT COUNT(*) FROM Orders"));
    url("SELECT COUNT(*) AS n FROM Brands");
    assertTrue(builder.isCountQuery());
    assertEquals("n", builder.getCountColumn());
    assertEquals("n", plan.getRemaining().getColumns().get(0).getName());
    // Of the ANDed terms only Name = 'b' is pushed; the OR group stays behind as a
    // CompositeFilter.
    assertEquals("/v3/catalog/brands?name=b", url("SELECT * FROM Brands WHERE (Name = 'a' OR Id = 1) AND Name = 'b'"));
    assertInstanceOf(CompositeFilter.class, plan.getRemaining().getWhere());
    // The IN list is not pushed, so the count cannot be either: the engine must filter first and
    // then count.
    assertEquals("/v3/catalog/brands", url("SELECT COUNT(*) FROM Brands WHERE Name IN ('a', 'b')"));
    assertFalse(builder.isCountQuery());
    assertNotNull(plan.getRemaining().getWhere());
  }

  @Test
  void unknownTableFailsAndOnlyALimitWithinPageSizeIsPushed() throws Exception {
    assertEquals("Invalid table name 'Nope'", assertThrows(ParseException.class, () -> url("SELECT * FROM Nope")).getMessage());
    // LIMIT 2 fits PageSize 2, so it is pushed; LIMIT 3 does not fit.
    url("SELECT * FROM Brands ORDER BY Name LIMIT 2");
    assertTrue(plan.isLimitPushed());
    url("SELECT * FROM Brands LIMIT 3");
    assertFalse(plan.isLimitPushed());
    // A LIKE that is not pushed leaves filtering to the engine, so the limit cannot be pushed
    // either.
    url("SELECT * FROM Brands WHERE Name LIKE 'a%' LIMIT 2");
    assertFalse(plan.isLimitPushed());
  }

  @Test
  void datesLikeAndInListsFollowTheColumnRules() throws Exception {
    // A strict > on a date moves to the next day, 2024-01-01 to 2024-01-02, and the + of the
    // offset is URL-encoded as %2B.
    assertEquals("/v2/orders?min_date_created=2024-01-02T00:00:00%2B0000", url("SELECT * FROM Orders WHERE DateCreated > '2024-01-01'"));
    // A strict < moves back one day, to 2023-12-31.
    assertTrue(url("SELECT * FROM Products WHERE DateModified < '2024-01-01'").contains("date_modified:max=2023-12-31T00:00:00%2B0000"));
    // An equality on a day becomes a range from that day up to the next day.
    assertTrue(url("SELECT * FROM Customers WHERE DateCreated = '2024-01-01'")
        .startsWith("/v3/customers?date_created:max=2024-01-02T00:00:00%2B0000&date_created:min=2024-01-01T00:00:00%2B0000"));
    assertEquals("/v3/catalog/brands?name:like=acme", url("SELECT * FROM Brands WHERE Name LIKE '%acme%'"));
    // Only a LIKE with % on both sides becomes name:like; a prefix pattern stays with the engine.
    assertEquals("/v3/catalog/brands", url("SELECT * FROM Brands WHERE Name LIKE 'acme%'"));
    String ids = String.join(",", java.util.Collections.nCopies(100, "7"));
    assertTrue(url("SELECT * FROM Products WHERE Id IN (" + ids + ") AND Sku IN ('a', 'b')").contains("id:in=" + ids + "&include"));
    // 100 ids are pushed as id:in, but 101 values are not, so the URL has no id parameter before
    // include.
    assertTrue(url("SELECT * FROM Products WHERE Id IN (" + ids + ", 8)").startsWith("/v3/catalog/products?include"));
    // Of two lower bounds on Price, 20 is pushed and the other condition stays in the remaining
    // WHERE.
    assertTrue(url("SELECT * FROM Products WHERE Price > 20 AND Price > 10").contains("price:greater=20"));
    assertNotNull(plan.getRemaining().getWhere());
  }
}
