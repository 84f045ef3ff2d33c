/* Stand-in for the JDBC-ODBC bridge, which left the JDK with Java 8: it accepts jdbc:odbc:NAME and
   hands the connection on to the JDBC URL that the system property odbc.NAME gives (H2 here). */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
    static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        // The JDK's JDBC-ODBC bridge opened the ODBC data source with this name. Here the name
        // only selects a system property, and a missing property throws.
        String target = System.getProperty("odbc." + url.substring(PREFIX.length()));
        if (target == null) throw new SQLException("No hay origen de datos para " + url);
        // the drivers that this class's loader sees, such as H2 in the web application
        for (Driver driver : ServiceLoader.load(Driver.class, JdbcOdbcDriver.class.getClassLoader())) {
            if (driver.acceptsURL(target)) return driver.connect(target, info);
        }
        return DriverManager.getConnection(target, info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() { return 1; }

    public int getMinorVersion() { return 0; }

    public boolean jdbcCompliant() { return false; }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
