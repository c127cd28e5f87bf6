package TorteTo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import java.io.IOException;

/** Reads a JSON answer: its document, whose root the paths call /json, and the link to the next page. */
public class JsonResponseHandler extends ResponseHandler {
    static final ObjectMapper MAPPER = new ObjectMapper();

    /** How the answer is read; of these a JSON answer reads the next page path. */
    public static class Settings {
        private char propertyPrefix;
        private int propertySuffixType;
        private boolean preferShortNames;
        private boolean chunkWSDL;
        private String nextPagePath;
        private RestOperation listener;

        public void setPropertyPrefix(char propertyPrefix) {
            this.propertyPrefix = propertyPrefix;
        }

        public void setPropertySuffixType(int propertySuffixType) {
            this.propertySuffixType = propertySuffixType;
        }

        public void setPreferShortNames(boolean preferShortNames) {
            this.preferShortNames = preferShortNames;
        }

        public void setChunkWSDL(boolean chunkWSDL) {
            this.chunkWSDL = chunkWSDL;
        }

        public void setNextPagePath(String nextPagePath) {
            this.nextPagePath = nextPagePath;
        }

        public void setListener(RestOperation listener) {
            this.listener = listener;
        }
    }

    public final Settings settings = new Settings();
    private JsonNode document = MissingNode.getInstance();

    public JsonResponseHandler(ConfigContext context) {
    }

    /** Ready to read an answer once the settings are made. */
    public void init() {
        document = MissingNode.getInstance();
    }

    @Override
    public void parse(String body) throws ParseException {
        try {
            document = body.isEmpty() ? MissingNode.getInstance() : MAPPER.readTree(body);
        } catch (IOException e) {
            throw ErrorFactory.wrap("The answer is not JSON: " + ErrorFactory.getMessage(e), e);
        }
    }

    public JsonNode getDocument() {
        return document;
    }

    /** The next page's link (e.g. ?page=2&limit=50); null without a next page path or on the last page. */
    public String getNextPage() {
        JsonNode next = settings.nextPagePath == null ? MissingNode.getInstance() : document.at(settings.nextPagePath.replaceFirst("^/json", ""));
        return next.isValueNode() && !next.isNull() ? next.asText() : null;
    }
}
