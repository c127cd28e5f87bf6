package TorteTo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** One record: text values by field name, names found in any case, kept in the order first set. */
public class RecordContext {
    private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public String get(String name) {
        return values.get(name.toLowerCase());
    }

    public void set(String name, String value) {
        names.putIfAbsent(name.toLowerCase(), name);
        values.put(name.toLowerCase(), value);
    }

    public String[] getFieldNames() {
        return names.values().toArray(new String[0]);
    }

    /** The names that match a pattern in which * stands for any text, e.g. custom_fields_*_name. */
    public String[] find(String pattern) {
        String regex = ("\\Q" + pattern.toLowerCase() + "\\E").replace("*", "\\E.*\\Q");
        ArrayList<String> found = new ArrayList<String>();
        for (String name : names.keySet()) {
            if (name.matches(regex))
                found.add(names.get(name));
        }
        return found.toArray(new String[0]);
    }
}
