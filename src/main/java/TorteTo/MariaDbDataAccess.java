/*
 * MariaDB data access that loads a JDBC driver by class name and hands work to a
 * DelegatingDataAccess, which also supplies the schema. Its options enable native queries and
 * direct access, and executeUnsupported always throws.
 */
package TorteTo;

import java.util.HashMap;

public class MariaDbDataAccess extends JdbcDataAccessBase {
    private DelegatingDataAccess connector;

    public MariaDbDataAccess(ProviderConfig config) {
        super(config);
        if (this.connector == null) {
        	JdbcDriver driver;
            // The constructor declares no checked exceptions, so a driver load failure is rethrown
            // as a RuntimeException that keeps the cause.
            try {
                driver = JdbcDriver.load("cdata.jdbc.mariadb.MariaDBDriver");
            } catch (Exception e) {
                throw new RuntimeException("[MariaDB] Creating CDATAMariaDBDataAccess is failed.", e);
            }

            this.connector = new DelegatingDataAccess(config, "MariaDB", driver);
            this.setDelegate(this.connector);
        }

    }

    @Override
    public ProviderOptions configureOptions() {
        this.options = super.configureOptions();
        this.options.nativeQueries = true;
        this.options.directAccess = true;
        return this.options;
    }

    @Override
    public String getProviderName() {
        return "MariaDB";
    }

    @Override
    protected JdbcDriver createDriver(String protocol, String connectionString, HashMap<String, String> configSettings) throws Exception {
        // Ignores the protocol, connection string and settings, and always loads the same driver
        // class.
        return JdbcDriver.load("cdata.jdbc.mariadb.MariaDBDriver");
    }

    @Override
    protected DateTimezoneRewriter getSchema() {
        return this.connector.getSchema();
    }

    @Override
    protected String executeUnsupported(HashMap<String, String> config) throws Exception {
        throw new ParseException("MariaDB", "The CDatMariaDB could not invoked this method.");
    }

    public static boolean isMariaDbUrl(String url) {
        return !Utils.isNullOrEmpty(url) && (Utils.containsIgnoreCase(url, "mariadb") || Utils.containsIgnoreCase(url, "cdata.jdbc.mariadb.MariaDBDriver"));
    }
}
