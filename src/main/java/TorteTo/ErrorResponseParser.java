package TorteTo;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

/** Reads the error in a failed answer's body (the log) at the paths the operation set (Utils.setErrorPaths), else
 *  v3 {"status", "title"}, v2 [{"status", "message"}]. */
public class ErrorResponseParser {
    private static final Pattern INDEX = Pattern.compile("\\[(\\d+)]");
    private boolean captureResponse;
    private String log;
    private final String[] errorPaths;
    private final String[] statusPaths;

    public ErrorResponseParser(HttpClient client, WebRequest request) {
        Map<?, ?> settings = (Map<?, ?>) client.operation.context.lookup("settings");
        errorPaths = paths(settings, "errorpaths", "/json/title,/json/message,/json/[1]/title,/json/[1]/message");
        statusPaths = paths(settings, "statuspaths", "/json/status,/json/[1]/status");
    }

    private static String[] paths(Map<?, ?> settings, String name, String otherwise) {
        String paths = settings == null ? null : (String) settings.get(name);
        return Utils.split(Utils.isEmpty(paths) ? otherwise : paths, ',');
    }

    /** Read the body; without it there is nothing to read. */
    public void setCaptureResponse(boolean captureResponse) {
        this.captureResponse = captureResponse;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getCode() {
        return read(statusPaths);
    }

    public String getMessage() {
        return read(errorPaths);
    }

    // the value at the first of the paths that the answer holds; [1] is an array's first element
    private String read(String[] paths) {
        try {
            JsonNode error = captureResponse && !Utils.isEmpty(log) ? JsonResponseHandler.MAPPER.readTree(log) : null;
            for (int i = 0; error != null && i < paths.length; i++) {
                String value = JsonRowParser.text(error.at(INDEX.matcher(JsonRowParser.pointer(paths[i]))
                        .replaceAll(m -> String.valueOf(Integer.parseInt(m.group(1)) - 1))));
                if (value != null)
                    return value;
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
