package TorteTo;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Sends an operation's request (java.net.http): the answer's text goes to the operation's response log, a failed
 *  answer to its handleError, a good one to the handler it builds. */
public class HttpClient {
    static final java.net.http.HttpClient CLIENT = java.net.http.HttpClient.newHttpClient();
    private final WebRequest request;
    /** The operation whose request it sends; its context holds the operation's settings (ErrorResponseParser). */
    RestOperation operation;
    private ResponseHandler response;
    private int responseCode;

    public HttpClient(WebRequest request) {
        this.request = request;
    }

    public void execute(RestOperation operation) throws ParseException {
        this.operation = operation;
        operation.applyAuthHeaders();
        response = operation.buildRequest();
        String body = request.getRequestBody();
        // a multipart body's chars are its bytes (MultipartRequest)
        Charset charset = Utils.contains(request.getHeaders().get("Content-Type"), "multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
        HttpRequest.Builder http = HttpRequest.newBuilder(URI.create(request.getUrl())).method(request.getMethod(),
                Utils.isEmpty(body) ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body, charset));
        request.getHeaders().forEach(http::header);
        try {
            HttpResponse<String> answer = CLIENT.send(http.build(), HttpResponse.BodyHandlers.ofString());
            responseCode = answer.statusCode();
            operation.responseLog.setLog(answer.body());
            if (responseCode / 100 == 2) {
                response.parse(answer.body());
                return;
            }
            ErrorResponseParser error = new ErrorResponseParser(this, request);
            error.setCaptureResponse(true);
            error.setLog(answer.body());
            operation.handleError(new ParseException("HTTP", "[" + responseCode + "] " + Utils.coalesce(error.getMessage(), answer.body())));
        } catch (IOException e) {
            operation.handleError(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            operation.handleError(e);
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The handler that read the answer. */
    public ResponseHandler getResponse() {
        return response;
    }
}
