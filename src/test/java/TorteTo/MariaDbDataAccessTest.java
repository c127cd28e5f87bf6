/*
 * Checks that ProviderConfig picks a MariaDbDataAccess provider or a dialect from the URL and
 * driver class name, and that a query written with bracketed catalog, schema and table names runs
 * on a live MariaDB. It also checks the messages for a missing driver, unsupported calls, a
 * missing table and non-SELECT statements. Connection settings come from a system property, then
 * an environment variable, then a built-in default.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

class MariaDbDataAccessTest {
  // MariaDB on 127.0.0.1 with a database and user of the tests' own, as .ci/run creates them
  static final String URL = setting("mariadb.url", "jdbc:mariadb://127.0.0.1:3306/");
  static final String DB = setting("mariadb.database", "torteto_test");
  static final String USER = setting("mariadb.user", "torteto");
  static final String PASSWORD = setting("mariadb.password", "torteto");

  /**
   * The variable name is the property upper-cased with dots as underscores, e.g. mariadb.url reads
   * MARIADB_URL; a set property wins over it, and the fallback applies only when both are absent.
   */
  static String setting(String name, String fallback) {
    String env = System.getenv(name.toUpperCase().replace('.', '_'));
    return System.getProperty(name, env == null ? fallback : env);
  }

  static ProviderConfig config(String url, String driver) {
    HashMap<String, String> props = new HashMap<>();
    props.put("user", USER);
    props.put("password", PASSWORD);
    return new ProviderConfig(url, driver, props);
  }

  @Test
  void choosesProviderOrDialectByName() {
    // With no driver, the MariaDB URL alone selects the provider, with native queries and direct
    // access both on.
    MariaDbDataAccess access = (MariaDbDataAccess) config(URL, null).createProvider();
    assertTrue(access.options.nativeQueries && access.options.directAccess);
    assertNotNull(config("jdbc:x:", "cdata.jdbc.mariadb.MariaDBDriver").createProvider());
    ParquetSupport parquet = (ParquetSupport) config("jdbc:x:", "cdata.jdbc.parquet.ParquetDriver").createDialect();
    assertTrue(parquet.buildOptions().enabled);
    // A MySQL URL and driver match neither a provider nor a dialect, so both come back null.
    assertNull(config("jdbc:mysql://h/", "com.mysql.Driver").createProvider());
    assertNull(config("jdbc:mysql://h/", "com.mysql.Driver").createDialect());
  }

  @Test
  void runsSqlOnMariaDb() throws Exception {
    // The table is rebuilt each run so the three rows are known: one falls a day before the
    // seven-day cutoff, one on it, one after.
    try (Connection c = DriverManager.getConnection(URL + DB, USER, PASSWORD); Statement st = c.createStatement()) {
      st.execute("DROP TABLE IF EXISTS items");
      st.execute("CREATE TABLE items (name VARCHAR(20), added DATE)");
      st.execute("INSERT INTO items VALUES ('old', '2024-03-02'), ('edge', '2024-03-03'), ('new', '2024-03-09')");
    }
    // The cutoff is seven days before the given day and >= keeps the boundary row, so only edge
    // and new return, sorted by name.
    String sql = "SELECT name FROM [" + DB + "].[sch].[items] WHERE added >= DATE_SUB('2024-03-10', INTERVAL 7 DAY) ORDER BY name";
    assertEquals("[[edge], [new]]", Arrays.deepToString(config(URL, null).createProvider().query(sql).toArray()));
  }

  @Test
  void failsWithoutTheDriverAndOnUnsupportedCalls() throws Exception {
    // the library's classes alone, without the stand-in driver on the class path
    URL classes = JdbcDriver.class.getProtectionDomain().getCodeSource().getLocation();
    // The platform loader as parent hides the test class path, so MariaDbDataAccess fails in its
    // constructor and reflection wraps that failure in InvocationTargetException.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
      Class<?> cfg = loader.loadClass("TorteTo.ProviderConfig");
      Object config = cfg.getConstructor(String.class, String.class, HashMap.class).newInstance(URL, null, null);
      Exception e = assertThrows(InvocationTargetException.class,
          () -> loader.loadClass("TorteTo.MariaDbDataAccess").getConstructor(cfg).newInstance(config));
      assertEquals("[MariaDB] Creating CDATAMariaDBDataAccess is failed.", e.getCause().getMessage());
    }
    MariaDbDataAccess access = new MariaDbDataAccess(config(URL, null));
    assertEquals("The CDatMariaDB could not invoked this method.",
        assertThrows(ParseException.class, () -> access.executeUnsupported(new HashMap<>())).getMessage());
    // A query on a missing table fails with code MariaDB.
    assertEquals("MariaDB", assertThrows(ParseException.class, () -> access.query("SELECT nothing FROM [" + DB + "].[x].[none]")).getCode());
    // Statements other than SELECT are refused with this message.
    assertEquals("Only SELECT statements can be run on MariaDB.",
        assertThrows(ParseException.class, () -> access.query("DELETE FROM [" + DB + "].[x].[items]")).getMessage());
  }
}
