package TorteTo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/** What one statement runs with: its connection ("connection"), the connection's properties and the objects its
 *  parts share by name (e.g. the "pageprovider" and "statestore" of the sources that read its pages). */
public class ConfigContext {
    private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
    private final OptionSet operationSettings = new OptionSet();

    public ConfigContext(ConnectionSettings connection) {
        set("connection", connection);
    }

    public void set(String name, Object value) {
        objects.put(name.toLowerCase(), value);
    }

    /** The object set under the name (any case); null when there is none. */
    public Object lookup(String name) {
        return objects.get(name.toLowerCase());
    }

    /** A connection property; "token" reads OAuthAccessToken. */
    public String getProperty(String name) {
        return ((ConnectionSettings) lookup("connection")).getProperty(Utils.equalsIgnoreCase(name, "token") ? "OAuthAccessToken" : name);
    }

    /** The settings of the operation the statement runs (e.g. operationname); empty for a query. */
    public OptionSet getOperationSettings() {
        return operationSettings;
    }

    /** Hands the table over to the Admin API handler: a write's mutations are sent (their number kept as "rowsaffected"),
     *  a SELECT's rows read and kept as "adminrows" for the source to give. */
    public void execute(AdminApiHandler handler, Hashtable<String, String> options) throws ParseException {
        handler.setSettings((ConnectionSettings) lookup("connection"));
        Object statement = lookup("statement");
        try {
            if (statement instanceof WriteStatement) {
                set("rowsaffected", handler.write((WriteStatement) statement));
                return;
            }
            ArrayList<RecordContext> rows = new ArrayList<RecordContext>();
            for (Map<String, Object> row : handler.select((SelectQuery) ((StatementBase) statement).getPageInfo())) {
                RecordContext record = new RecordContext();
                row.forEach((name, value) -> record.set(name, value == null ? null : value.toString()));
                rows.add(record);
            }
            set("adminrows", rows);
        } catch (Exception e) {
            throw ErrorFactory.wrap(e);
        }
    }
}
