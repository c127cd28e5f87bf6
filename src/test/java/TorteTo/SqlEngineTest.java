/*
 * Tests the SQL layer on a fixed five-row list: SqlParser turns text into statement objects, and
 * QueryEngine.select filters, projects, orders and limits rows in that order. Other tests look
 * inside parsed trees, at how DATE_SUB is rewritten, how DateTimezoneRewriter strips qualifiers,
 * what write statements and clones hold, where syntax errors are reported and how RuleSet reads
 * resource lines. Most results are checked as names in row order, so the seed order matters.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SqlEngineTest {
  /**
   * Apricot has no date and Banana no price, so each null case touches one row.
   */
  private static final List<Map<String, Object>> ROWS = List.of(row("Apple", 5, "2024-03-01"), row("Avocado", 8, "2024-03-03"),
      row("Almond", 2, "2024-03-05"), row("Apricot", 12, null), row("Banana", null, "2024-03-09"));

  private static Map<String, Object> row(String name, Integer price, String created) {
    // A LinkedHashMap is used because values may be null, which Map.of rejects.
    Map<String, Object> row = new LinkedHashMap<>();
    row.put("Name", name);
    row.put("Price", price);
    row.put("DateCreated", created);
    return row;
  }

  private static List<Map<String, Object>> select(String sql) throws Exception {
    return QueryEngine.select((SelectQuery) SqlParser.parse(sql), ROWS);
  }

  private static List<Object> names(String where) throws Exception {
    List<Object> names = new ArrayList<>();
    for (Map<String, Object> row : select("SELECT Name FROM t WHERE " + where)) {
      names.add(row.get("Name"));
    }
    return names;
  }

  @Test
  void selectFiltersWithNotAndLikeThenOrdersAndLimits() throws Exception {
    // NOT (Price > 10) drops Apricot's 12 and Banana's null; LIKE 'A%' leaves Apple 5, Avocado 8
    // and Almond 2; sorted by price descending, two are kept.
    assertEquals(List.of(Map.of("Name", "Avocado", "Price", 8), Map.of("Name", "Apple", "Price", 5)),
        select("SELECT Name, Price FROM Products WHERE NOT (Price > 10) AND Name LIKE 'A%' ORDER BY Price DESC LIMIT 2"));
  }

  @Test
  void dateSubBecomesDateAddAndFilters() throws Exception {
    SelectQuery query = (SelectQuery) SqlParser.parse("SELECT Name FROM t WHERE DateCreated >= DATE_SUB('2024-03-10', INTERVAL 7 DAY)");
    // DATE_SUB(x, INTERVAL 7 DAY) becomes DATEADD with the unit first and the negated amount, -7,
    // second.
    AggregateFunction dateAdd = (AggregateFunction) ((BinaryOp) query.getWhere()).getRight();
    assertEquals("DATEADD", dateAdd.getName());
    assertEquals("DAY", ((Literal) dateAdd.getArguments().get(0)).getValue().getString(""));
    assertEquals(new BigDecimal(-7), ((Operand) dateAdd.getArguments().get(1)).evaluate(null, null));
    // The cutoff is seven days before the given day, so Apple is too early and Apricot has no
    // date; the rest pass in seed order.
    assertEquals(List.of(Map.of("Name", "Avocado"), Map.of("Name", "Almond"), Map.of("Name", "Banana")), QueryEngine.select(query, ROWS));

    // Without INTERVAL the number counts days, and two days after Apple's day is Avocado's.
    assertEquals(List.of("Avocado"), names("DateCreated = DATE_ADD('2024-03-01', 2)"));
    // Adding a month to the first row's date string yields a LocalDateTime at midnight.
    assertEquals(LocalDateTime.of(2024, 4, 1, 0, 0), select("SELECT DATE_ADD(DateCreated, INTERVAL 1 MONTH) AS d FROM t LIMIT 1").get(0).get("d"));
  }

  @Test
  void countCountsAndUnknownFunctionFails() throws Exception {
    // COUNT(*) counts all five rows; COUNT(Price) skips Banana's null after Apple is filtered out,
    // giving 3.
    assertEquals(List.of(Map.of("COUNT", 5)), select("SELECT COUNT(*) FROM t"));
    assertEquals(List.of(Map.of("n", 3)), select("SELECT COUNT(Price) AS n FROM t WHERE Name <> 'Apple'"));
    ParseException e = assertThrows(ParseException.class, () -> select("SELECT FOO(Name) FROM t"));
    assertEquals("The function 'FOO' is not supported.", e.getMessage());
    // NOW with no arguments is reported as constant.
    assertTrue(new FunctionExpression(null, "NOW", null).isConstant());
  }

  @Test
  void dateTimezoneRewriterStripsCatalogAndSchemaAsAsked() throws Exception {
    SelectQuery query = (SelectQuery) SqlParser.parse("SELECT [c].[s].[t].Name FROM [c].[s].[t] AS x WHERE [c].[s].[t].Price > 1");
    // With both flags false, catalog and schema go from the table and from every column reference,
    // while name and alias stay.
    new DateTimezoneRewriter(null, false, false).rewrite(query);
    Context table = query.getContext();
    assertEquals(List.of("t", "x"), List.of(table.getName(), table.getAlias()));
    assertNull(table.getCatalog());
    assertNull(table.getSchema());
    assertNull(((ValueHolder) query.getColumns().get(0)).getContext().getSchema());
    assertNull(((BinaryOp) query.getWhere()).getContext().getCatalog());

    query = (SelectQuery) SqlParser.parse("SELECT * FROM [c].[s].[t] AS x");
    // With the first flag true the catalog is kept and the schema still removed.
    new DateTimezoneRewriter(null, true, false).rewrite(query);
    assertEquals("c", query.getContext().getCatalog());
    assertNull(query.getContext().getSchema());
  }

  @Test
  void upsertParsesAndClones() throws Exception {
    UpsertStatement upsert = (UpsertStatement) SqlParser.parse("UPSERT INTO Products (Id, Name) VALUES (1, 'A')");
    Object copy = upsert.clone();
    // The clone is a distinct UpsertStatement holding the same operation, table, columns and
    // values.
    assertTrue(copy instanceof UpsertStatement && copy != upsert);
    UpsertStatement clone = (UpsertStatement) copy;
    assertEquals("UPSERT", clone.getOperation());
    assertEquals("Products", clone.getTable().getTable().getName());
    assertEquals("Name", clone.getTable().getColumns()[1].getName());
    assertEquals("A", clone.getValues().get(1).getValue().getString(""));
    // Cloning a ColumnExpression keeps its label.
    assertEquals("L", ((ColumnExpression) new ColumnExpression(null, "a", "b", null, true, "L").clone()).getLabel());
  }

  @Test
  void syntaxErrorsSayWhere() {
    // Positions count from 1: SELECT Name FROM is 16 characters, so its end is position 17.
    assertEquals("Syntax error at position 17: expected a name but found the end of the text.",
        assertThrows(ParseException.class, () -> SqlParser.parse("SELECT Name FROM")).getMessage());
    assertTrue(assertThrows(ParseException.class, () -> SqlParser.parse("DROP TABLE t")).getMessage().contains("position 1: expected SELECT"));
    // A string literal in the select list is rejected at its first character, position 8.
    assertTrue(assertThrows(ParseException.class, () -> SqlParser.parse("SELECT 'x' FROM t")).getMessage().contains("position 8"));
    assertTrue(assertThrows(ParseException.class, () -> SqlParser.parse("SELECT a FROM t WHERE a NOT = 1")).getMessage().contains("IN or LIKE"));
    assertTrue(assertThrows(ParseException.class, () -> SqlParser.parse("SELECT a FROM t WHERE a = 'x")).getMessage().contains("closing '"));
  }

  @Test
  void ruleSetGivesResourceRecords() throws Exception {
    // A resource line holds a name, a display name (quoted when it has spaces) and key=value
    // attributes; blank and # lines are skipped, and brackets are removed for the resolved name.
    RuleSet rules = RuleSet.parse("resource [Products] \"Products table\" cache=true\n\n# comment\nresource Brands Brands\n");
    List<String> seen = new ArrayList<>();
    for (RuleElement element : rules.getElements()) {
      ResourceRecord record = (ResourceRecord) element;
      seen.add(record.getName() + "|" + record.getResolvedName() + "|" + ((ResourceRecord) record.clone()).getDisplayName());
    }
    assertEquals(List.of("[Products]|Products|Products table", "Brands|Brands|Brands"), seen);
    assertEquals("true", rules.getElements().get(0).getAttribute("cache"));
    // A resource line without a display name does not parse.
    assertThrows(ParseException.class, () -> RuleSet.parse("resource Brands"));
  }

  @Test
  void nullsAreUnknownInComparisonsAndNot() throws Exception {
    // A null price makes Price > 10 unknown and NOT keeps it unknown, so Banana drops out with
    // Apricot.
    assertEquals(List.of("Apple", "Avocado", "Almond"), names("NOT (Price > 10)"));
    assertEquals(List.of("Banana"), names("Price IS NULL"));
    assertEquals(List.of("Apricot"), names("DateCreated IS NULL OR Name = 'x'"));
    // A NULL in the list matches nothing, but 5 and 8 still match.
    assertEquals(List.of("Apple", "Avocado"), names("Price IN (5, 8, NULL)"));
    assertEquals(List.of("Almond", "Apricot"), names("Price NOT IN (5, 8)"));
    // NOT IN with a NULL in the list is never true, so no row passes; without it, Banana's null is
    // still excluded.
    assertEquals(List.of(), names("Price NOT IN (5, NULL)"));
    // 'A_%d' removes Almond and 'Ap%e' removes Apple; lower-case name still finds the Name column.
    assertEquals(List.of("Avocado", "Apricot", "Banana"), names("NOT Name LIKE 'A_%d' AND name NOT LIKE 'Ap%e'"));
    // LIKE compares case-sensitively, so no name matches a lower-case a.
    assertEquals(List.of(), names("Name LIKE 'a%'"));
  }

  @Test
  void ordersNullsFirstAndBySeveralItems() throws Exception {
    List<Object> names = new ArrayList<>();
    for (Map<String, Object> row : select("SELECT * FROM t ORDER BY Price, Name DESC")) {
      names.add(row.get("Name"));
    }
    // Banana's null price sorts first, then prices ascend; no prices tie, so Name DESC changes
    // nothing.
    assertEquals(List.of("Banana", "Almond", "Apple", "Avocado", "Apricot"), names);
    // ORDER BY may use a select alias, so p sorts by Price.
    assertEquals(List.of(Map.of("n", "Apricot", "p", 12), Map.of("n", "Avocado", "p", 8)),
        select("SELECT Name AS n, Price AS p FROM t ORDER BY p DESC LIMIT 2"));
  }

  @Test
  void writeStatementsParse() throws Exception {
    // Bracketed parts split into catalog, schema and table; # stays in the name, and a trailing
    // semicolon is accepted.
    WriteStatement insert = (WriteStatement) SqlParser.parse("INSERT INTO [cat].[dbo].[Products#TEMP] (Name) SELECT Name FROM t;");
    assertEquals("dbo", insert.getTable().getTable().getSchema());
    assertEquals("Products#TEMP", insert.getTable().getTable().getName());
    assertEquals("t", insert.getSource().getContext().getName());

    // A doubled quote in a literal becomes one quote, and -1.5 keeps its sign.
    WriteStatement update = (WriteStatement) SqlParser.parse("UPDATE Brands SET Name = 'it''s', Rank = -1.5 WHERE Id = 5");
    assertEquals("it's", update.getValues().get(0).getValue().getString(""));
    assertEquals("-1.5", update.getValues().get(1).getValue().getString(""));
    assertEquals(FilterOperator.EQUAL, ((BinaryOp) update.getWhere()).getOperator());

    WriteStatement delete = (WriteStatement) SqlParser.parse("DELETE FROM ProductImages WHERE Id = 3 AND ProductId = 2");
    // Two equalities joined by AND form a CompositeFilter.
    assertEquals(LogicalOperator.And, ((CompositeFilter) delete.getWhere()).getOperator());

    // EXECUTE is stored as EXEC; the procedure name fills the table slot, and each name = value
    // pair becomes a column and a value.
    WriteStatement exec = (WriteStatement) SqlParser.parse("EXECUTE CreateBrandImage BrandId = '7', ImageFile = '/tmp/a.png'");
    assertEquals("EXEC", exec.getOperation());
    assertEquals("CreateBrandImage", exec.getTable().getTable().getName());
    assertEquals("ImageFile", exec.getTable().getColumns()[1].getName());
    assertEquals("/tmp/a.png", exec.getValues().get(1).getValue().getString(""));
  }
}
