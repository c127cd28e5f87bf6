package TorteTo;

import java.util.HashMap;

/** The connection settings a provider is created from; chooses the provider or dialect for its URL or driver name. */
public class ProviderConfig extends ConnectionConfig {

    public ProviderConfig(String url, String driver, HashMap<String, String> properties) {
        super(url, driver, properties);
    }

    /** The data access for a MariaDB URL or driver name, else null. */
    public JdbcDataAccessBase createProvider() {
        if (MariaDbDataAccess.isMariaDbUrl(url) || MariaDbDataAccess.isMariaDbUrl(driver)) {
            return new MariaDbDataAccess(this);
        }
        return null;
    }

    /** The dialect for a Parquet driver name, else null. */
    public DriverDialect createDialect() {
        if (ParquetSupport.isParquetDriver(driver)) {
            return new ParquetSupport(this);
        }
        return null;
    }
}
