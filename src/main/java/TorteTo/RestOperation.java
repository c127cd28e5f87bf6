package TorteTo;

/** An operation that sends a REST request to the store: the subclass gives the auth headers and the handler of the
 *  answer (buildRequest); a failed answer goes to handleError. */
public abstract class RestOperation {
    protected ConfigContext context;
    protected WebRequest request = new WebRequest();
    protected HttpClient client;
    /** The answers: the text of the last one (its log) and how they are kept. */
    protected ResponseCache cache = new ResponseCache();
    protected ResponseCache responseLog = cache;

    public RestOperation() {
    }

    public RestOperation(ConfigContext context) {
        initialize(context);
    }

    public void initialize(ConfigContext context) {
        this.context = context;
    }

    public void setUrl(String url) {
        request.setUrl(url);
    }

    /** Sends the request with the method to the URL; the answer goes to the handler buildRequest gives. */
    public void dispatch(String method, String url) throws ParseException {
        setUrl(url);
        request.setMethod(method);
        client = new HttpClient(request);
        client.execute(this);
    }

    public abstract ResponseHandler buildRequest() throws ParseException;

    public abstract void applyAuthHeaders() throws ParseException;

    public void handleError(Exception ex) throws ParseException {
        throw ErrorFactory.wrap(ex);
    }
}
