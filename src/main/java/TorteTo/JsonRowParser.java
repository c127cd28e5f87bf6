package TorteTo;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/** Reads the rows of a JSON answer (its root is /json): the elements at the table's xpath (an array's items, or one
 *  object), each repeated for the items of its sub-repeat element. A row holds every field of its element flattened
 *  (custom_fields_0_name), then each column's value at its path: absolute (/json/data/custom_url/url) or relative to the
 *  row (custom_url/url); a path into the sub-repeat element reads the current item. */
public class JsonRowParser {
    private String repeatElement;
    private final Hashtable<String, String> columnPaths = new Hashtable<String, String>();
    private boolean emptyRowFilter;

    /** The sub-repeat element (e.g. /json/data/bulk_pricing_rules): its items each give a row. */
    public void addRepeatElement(String path) {
        repeatElement = pointer(path);
    }

    public void addColumnPath(String column, String path) {
        columnPaths.put(column.toLowerCase(), path);
    }

    /** Skip the elements that are empty objects. */
    public void setEmptyRowFilter(boolean emptyRowFilter) {
        this.emptyRowFilter = emptyRowFilter;
    }

    public ArrayList<RecordContext> parse(JsonNode document, String xpath) {
        String rowPath = pointer(xpath);
        String itemPath = repeatElement != null && repeatElement.startsWith(rowPath + "/") ? repeatElement : null;
        ArrayList<RecordContext> rows = new ArrayList<RecordContext>();
        for (JsonNode row : items(document.at(rowPath))) {
            if (emptyRowFilter && row.isEmpty())
                continue;
            ArrayList<JsonNode> subItems = itemPath == null ? new ArrayList<JsonNode>() : items(row.at(itemPath.substring(rowPath.length())));
            if (subItems.isEmpty())
                subItems.add(null);
            for (JsonNode item : subItems) {
                RecordContext record = new RecordContext();
                flatten(null, row, record);
                for (Map.Entry<String, String> column : columnPaths.entrySet()) {
                    String path = column.getValue().startsWith("/") ? pointer(column.getValue()) : rowPath + "/" + column.getValue();
                    JsonNode value = item != null && path.startsWith(itemPath + "/") ? item.at(path.substring(itemPath.length()))
                            : path.startsWith(rowPath + "/") ? row.at(path.substring(rowPath.length())) : document.at(path);
                    record.set(column.getKey(), text(value));
                }
                rows.add(record);
            }
        }
        return rows;
    }

    // a path as a JSON pointer on the document: /json/data/ -> /data, / -> the root
    static String pointer(String path) {
        return path.replaceAll("/+$", "").replaceFirst("^/json(?=/|$)", "");
    }

    // a value as text: none for a missing or null value, an object or array as its JSON
    static String text(JsonNode value) {
        return value.isMissingNode() || value.isNull() ? null : value.isValueNode() ? value.asText() : value.toString();
    }

    private static ArrayList<JsonNode> items(JsonNode node) {
        ArrayList<JsonNode> items = new ArrayList<JsonNode>();
        if (node.isArray())
            node.forEach(items::add);
        else if (node.isObject())
            items.add(node);
        return items;
    }

    private static void flatten(String name, JsonNode node, RecordContext record) {
        if (node.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> fields = node.fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                flatten(name == null ? field.getKey() : name + "_" + field.getKey(), field.getValue(), record);
            }
        } else if (node.isArray()) {
            for (int i = 0; i < node.size(); i++)
                flatten(name + "_" + i, node.get(i), record);
        } else if (name != null) {
            record.set(name, node.isNull() ? null : node.asText());
        }
    }
}
