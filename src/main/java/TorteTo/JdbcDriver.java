/*
 * Creates the named driver through its no-argument constructor and opens connections with it,
 * copying the string map into Properties.
 */
package TorteTo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

/** A java.sql.Driver loaded by its class name. */
public class JdbcDriver {
    private final Driver driver;

    private JdbcDriver(Driver driver) {
        this.driver = driver;
    }

    public static JdbcDriver load(String className) throws Exception {
        return new JdbcDriver((Driver) Class.forName(className).getDeclaredConstructor().newInstance());
    }

    public Connection connect(String url, HashMap<String, String> properties) throws SQLException {
        Properties info = new Properties();
        info.putAll(properties);
        // Driver.connect gives null for a URL the driver does not handle; that becomes an
        // SQLException, so connect never returns null.
        Connection connection = driver.connect(url, info);
        if (connection == null) {
            throw new SQLException("The driver does not accept the URL " + url);
        }
        return connection;
    }
}
