/*
 * Checks that the registries from ApiTableRegistry are ready without setup. resolveAlias maps a
 * lowercase alias to its table, keeps a table name as it is, and gives null for unknown or empty
 * input. Group lookup ignores case, and an unknown group has no aliases.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ApiTableRegistryTest {
  @Test
  void groupsAndAliasesAreReadyWithoutSetup() throws Exception {
    ApiTableRegistry bc = ApiTableRegistry.forBigCommerce();
    assertTrue(bc.getDefinitionRows().size() > 60);
    assertEquals("Brands", bc.resolveAlias("brands"));
    assertEquals("ProductsInternal", bc.resolveAlias("products"));
    assertEquals("ProductsInternal", bc.resolveAlias("ProductsInternal"));
    assertNull(bc.resolveAlias("nope"));
    assertNull(bc.resolveAlias(""));
    assertEquals(9, ApiTableRegistry.forGroup("AccountAPI").getDefinitionRows().size());
    assertTrue(ApiTableRegistry.hasGroup("accountapi"));
    assertFalse(ApiTableRegistry.hasGroup("nope"));
    assertEquals(0, ApiTableRegistry.forGroup("nope").getAliasNames().length);
  }
}
