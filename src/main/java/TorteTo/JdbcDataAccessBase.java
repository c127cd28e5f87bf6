package TorteTo;

import java.util.ArrayList;
import java.util.HashMap;

/** A data access provider over a JDBC driver: SQL given to it is rewritten for the target and run by its delegate. */
public abstract class JdbcDataAccessBase {
    protected final ProviderConfig config;
    protected ProviderOptions options;
    private DelegatingDataAccess delegate;

    public JdbcDataAccessBase(ProviderConfig config) {
        this.config = config;
        this.options = configureOptions();
    }

    public ProviderOptions configureOptions() {
        return new ProviderOptions();
    }

    public abstract String getProviderName();

    protected abstract JdbcDriver createDriver(String protocol, String connectionString, HashMap<String, String> configSettings) throws Exception;

    protected abstract DateTimezoneRewriter getSchema();

    protected abstract String executeUnsupported(HashMap<String, String> config) throws Exception;

    protected void setDelegate(DelegatingDataAccess delegate) {
        this.delegate = delegate;
    }

    /** Runs the SQL on the target; the rows of its result. */
    public ArrayList<Object[]> query(String sql) throws Exception {
        return delegate.execute(sql);
    }
}
