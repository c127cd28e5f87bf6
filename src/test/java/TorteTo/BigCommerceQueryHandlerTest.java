package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BigCommerceQueryHandlerTest {
  @Test
  void everyBigCommerceTableHasItsDefinitionAndKeyedColumns() throws Exception {
    for (String[] row : ApiTableRegistry.forBigCommerce().getDefinitionRows()) {
      String name = row[2].replaceFirst("Internal$", "");
      assertNotNull(OptionLoader.load(null, name, true), name);
      assertTrue(OptionLoader.loadColumns(null, name).stream().anyMatch(ColumnDefinition::isKey), name);
    }
    ColumnDefinition price = OptionLoader.loadColumns(null, "products").lookup("PRICE");
    assertEquals("price", price.getAttribute("other:internalname"));
    assertEquals("price", price.getProperty("internalname"));
    assertEquals(java.sql.Types.DECIMAL, price.getSqlType());
    assertEquals("/json/data", OptionLoader.load(null, "Products", true).getOption("other:xpath"));
    assertNull(OptionLoader.load(null, "Nope", true));
    assertThrows(ParseException.class, () -> OptionLoader.loadColumns(null, "Nope").lookup("Id"));
  }
}
