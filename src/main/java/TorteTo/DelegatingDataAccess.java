package TorteTo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/** Runs a provider's SQL on the JDBC driver the provider loaded, with the provider's connection settings. */
public class DelegatingDataAccess {
    private final ProviderConfig config;
    private final String providerName;
    private final JdbcDriver driver;

    public DelegatingDataAccess(ProviderConfig config, String providerName, JdbcDriver driver) {
        this.config = config;
        this.providerName = providerName;
        this.driver = driver;
    }

    // MariaDB keeps the database part of a table name and has no schema part.
    public DateTimezoneRewriter getSchema() {
        return new DateTimezoneRewriter(new DateConverter(), true, false);
    }

    /** Runs the SQL; the rows of its result, or none when it has no result set. */
    public ArrayList<Object[]> execute(String sql) throws Exception {
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        try (Connection connection = driver.connect(config.url, config.properties);
             Statement statement = connection.createStatement()) {
            if (statement.execute(sql)) {
                ResultSet rs = statement.getResultSet();
                int count = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[count];
                    for (int i = 0; i < count; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
        } catch (java.sql.SQLException e) {
            throw new ParseException(providerName, e.getMessage());
        }
        return rows;
    }
}
