// Stand-in for the CData MariaDB JDBC driver (test source): a java.sql.Driver that hands every call
// on to MariaDB Connector/J (org.mariadb.jdbc:mariadb-java-client), which talks to a real MariaDB server.
package cdata.jdbc.mariadb;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class MariaDBDriver implements Driver {
    private final Driver target = new org.mariadb.jdbc.Driver();

    public Connection connect(String url, Properties info) throws SQLException {
        return target.connect(url, info);
    }

    public boolean acceptsURL(String url) throws SQLException {
        return target.acceptsURL(url);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return target.getPropertyInfo(url, info);
    }

    public int getMajorVersion() {
        return target.getMajorVersion();
    }

    public int getMinorVersion() {
        return target.getMinorVersion();
    }

    public boolean jdbcCompliant() {
        return target.jdbcCompliant();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return target.getParentLogger();
    }
}
