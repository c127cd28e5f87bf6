package TorteTo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/** What one statement runs with: its connection ("connection"), the connection's properties and the objects its
 *  parts share by name (e.g. the "pageprovider" and "statestore" of the sources that read its pages); for an operation
 *  (EXEC, api:call) also its inputs and its output, the records it gives. */
public class ConfigContext {
    private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
    private final OptionSet operationSettings = new OptionSet();
    private final OptionSet inputs = new OptionSet();
    private final ArrayList<RecordContext> records = new ArrayList<RecordContext>();
    private RecordContext record;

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

    /** An input of the operation (e.g. an EXEC parameter), by name in any case; null when it is not given. */
    public String getInput(String name) {
        return inputs.get(name);
    }

    public void setInput(String name, String value) {
        inputs.put(name, value);
    }

    /** Starts the next record of the output; endRecord keeps it. */
    public RecordContext beginRecord() {
        return record = new RecordContext();
    }

    public void endRecord() {
        records.add(record);
    }

    /** Runs the operation of the name (the class of this package, an Operation) and gives the records it kept. */
    public RecordContext[] execute(String operation) throws ParseException {
        Operation op;
        try {
            op = Class.forName("TorteTo." + operation).asSubclass(Operation.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw ErrorFactory.create(ErrorCategory.STMT, "The operation \"{0}\" is not available.", operation);
        }
        operationSettings.put("operationname", operation);
        op.execute(this);
        return records.toArray(new RecordContext[0]);
    }
}
