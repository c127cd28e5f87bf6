/*
 * Mutable holder of an HTTP request's parts, starting as GET with an empty body and no URL;
 * headers keep the order they were first set in, and setting a name again replaces its value.
 */
package TorteTo;

import java.util.LinkedHashMap;

/** An HTTP request: method, URL, headers and body. */
public class WebRequest {
    private String method = "GET";
    private String url;
    private String requestBody = "";
    private String sensitiveParams;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        // Upper-cases the method, so "post" is stored as "POST"; a null method throws
        // NullPointerException.
        this.method = method.toUpperCase();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns the map itself, so a caller's changes alter this request's headers.
     */
    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The parameters and headers (comma separated) whose values must not be shown. */
    public void setSensitiveParams(String sensitiveParams) {
        this.sensitiveParams = sensitiveParams;
    }
}
