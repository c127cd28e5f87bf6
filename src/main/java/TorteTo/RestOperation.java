package TorteTo;

/** An operation that sends a REST request to the store: the auth headers (X-Auth-Token) and the handler of the answer
 *  (JSON) unless the subclass gives its own; a failed answer goes to handleError. */
public abstract class RestOperation {
    protected ConfigContext context;
    protected WebRequest request = new WebRequest();
    protected HttpClient client;
    /** The answers: the text of the last one (its log) and how they are kept. */
    protected ResponseCache cache = new ResponseCache();
    protected ResponseCache responseLog = cache;
    /** The store's REST root and where an operation's records go (its context). */
    protected String baseUrl;
    protected ConfigContext output;

    public RestOperation() {
    }

    public RestOperation(ConfigContext context) {
        initialize(context);
    }

    public void initialize(ConfigContext context) {
        this.context = context;
        output = context;
        baseUrl = ((ConnectionSettings) context.lookup("connection")).getBaseUrl();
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

    /** The handler of a good answer: its JSON. */
    public ResponseHandler buildRequest() throws ParseException {
        return new JsonResponseHandler(context);
    }

    /** The store's token goes in X-Auth-Token. */
    public void applyAuthHeaders() throws ParseException {
        request.setHeader("X-Auth-Token", Utils.coalesce(context.getProperty("token"), ""));
    }

    public void handleError(Exception ex) throws ParseException {
        throw ErrorFactory.wrap(ex);
    }
}
