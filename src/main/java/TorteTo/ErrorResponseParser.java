package TorteTo;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.IOException;

/** Reads the error in a failed answer's body (the log): v3 {"status", "title"}, v2 [{"status", "message"}]. */
public class ErrorResponseParser {
    private boolean captureResponse;
    private String log;

    public ErrorResponseParser(HttpClient client, WebRequest request) {
    }

    /** Read the body; without it there is nothing to read. */
    public void setCaptureResponse(boolean captureResponse) {
        this.captureResponse = captureResponse;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getCode() {
        return field("status");
    }

    public String getMessage() {
        return Utils.coalesce(field("title"), field("message"));
    }

    private String field(String name) {
        try {
            JsonNode error = captureResponse && !Utils.isEmpty(log) ? JsonResponseHandler.MAPPER.readTree(log) : null;
            JsonNode value = error == null ? null : (error.isArray() ? error.path(0) : error).get(name);
            return value == null || value.isNull() ? null : value.asText();
        } catch (IOException e) {
            return null;
        }
    }
}
