/*
 * Sends brand image requests. The constructor turns a multipart request into a FilterableRecords,
 * stores it in the context and keeps a snapshot of its body. dispatch picks one of three paths: a
 * direct JSON call for CreateBrandImage, a multipart upload when the request names an image file,
 * or the base dispatch. Every call gets a JSON response handler from buildRequest and a token
 * header from applyAuthHeaders. HTTP failures go through handleError, which maps 401 and 404 and
 * extracts a message from the response body when there is one.
 */
package TorteTo;

public class BrandImageRequest extends RestOperation {
    /**
     * Set only by enablePagination; it must be set before buildRequest runs to add the next-page
     * path.
     */
    private boolean paginate = false;
    private String requestBody = "";

    public BrandImageRequest(){
      super();
    }

 /**
  * The brand id is set before the body is read, and the body is read only this once; dispatch
  * reuses that snapshot rather than reading the record again.
  */
 public BrandImageRequest(ConfigContext ic, String brandId, MultipartRequest iMultiPartRequest) throws ParseException {
    super(ic);
    
    // we have multi part. Set it
    FilterableRecords oFR = new FilterableRecords();
    iMultiPartRequest.applyTo(oFR);
    
    oFR.setBrandId(brandId);
    requestBody = oFR.getRequestBody();
    // Stored under "OpSettings" so that later stages reading the context see the converted
    // multipart settings.
    ic.set("OpSettings", oFR);
  }

    @Override
    public void dispatch(String meth, String urlPath) throws ParseException {
    String operationName = context.getOperationSettings().get("operationname");
    // CreateBrandImage sends the stored body as-is on a new client; for example, operationname
    // "CreateBrandImage" never reaches the image upload branch even if an image file is set.
    if (Utils.equal(operationName, "CreateBrandImage")) {          
      setUrl(urlPath);
      
      request.setRequestBody(requestBody);
      client = new HttpClient(request);
      client.execute(this);
      
    } else if (request instanceof FilterableRecords && !Utils.isEmpty(((FilterableRecords)request).getImageFile())) {   
        setUrl(urlPath);    
        request.setRequestBody(requestBody);
        uploadImage(((FilterableRecords)request).getImageFile());
    } else {
      // Any other operation falls back to the base dispatch unchanged.
      super.dispatch(meth, urlPath);
    }
  }

    @Override
    public ResponseHandler buildRequest() throws ParseException {
        JsonResponseHandler responseHandler = new JsonResponseHandler(context);  	
      
        // Properties get a '_' prefix and short names, and WSDL chunking is off for every response
        // parsed here.
        responseHandler.settings.setPropertyPrefix('_');
        responseHandler.settings.setPropertySuffixType(1);
        responseHandler.settings.setPreferShortNames(true);
        responseHandler.settings.setChunkWSDL(false);
        if (paginate) {
          responseHandler.settings.setNextPagePath("/json/meta/pagination/links/next");
        }
        // The listener is attached after init, so it is in place before the handler parses any
        // data.
        responseHandler.init();
        responseHandler.settings.setListener(this);
        return responseHandler;
    }

    @Override
    public void applyAuthHeaders() throws ParseException      {
        String token = context.getProperty("token");
        
        // A missing or empty token fails at once with code 196611, naming OAuthAccessToken as the
        // property to set.
        if (Utils.isEmpty(token)) {
            throw ErrorFactory.create(196611, ErrorCategory.OAUTH, "The connection property '{0}' must be specified.", "OAuthAccessToken");
        }
        
        // Keep the auth header out of the logs:
        String header = context.getProperty("sensitiveurlparams");
        // Adds the header name to the comma-separated sensitive list so the token value is masked
        // in request logs.
        header += ",X-Auth-Token";
        request.setSensitiveParams(header);
        request.setHeader("X-Auth-Token", token);
    }
  
  @Override
  public void handleError(Exception ex) throws ParseException {            
    int responseCode = client.getResponseCode();
    // 401 always ends in an OAuth error, for example "[401]Request Unauthorized!", with a note
    // added when InitiateOAuth is "refresh".
    if (responseCode == 401) {
      ConnectionSettings connection = (ConnectionSettings)context.lookup("connection");
      String authString = connection.getProperty("InitiateOAuth");
      throw ErrorFactory.toException(new ErrorDetail(ErrorCategory.OAUTH, 262147,
              "[" + responseCode + "]" + (Utils.equal(authString, "refresh") ? "Refreshing Tokens is not supported! " : "") + "Request Unauthorized!"));
      
    } else if (responseCode == 404) {
        throw ErrorFactory.wrap(ErrorFactory.getMessage(ex), ex);
    } else if ((ex == null || client.getResponseCode() == 422) && cache.getMode() == 0 ||
                cache.getMode() == 1) {
      
      // By operator precedence, this branch runs when the cache mode is 1, or when the mode is 0
      // and either no exception was given or the status is 422.
      ErrorResponseParser errorParser = new ErrorResponseParser(client, request);
      
      // Make sure we are capturing the response
      errorParser.setCaptureResponse(true);
      errorParser.setLog(responseLog.getLog());
      
      // When a test capture file is configured, the captured response log is cleared here.
      String testcap = context.getProperty("__httptestfile");
      if (!Utils.isEmpty(testcap)) {
        responseLog.reset();
      }
      
      int code = -1;
      // A missing or non-numeric body code leaves code at -1 rather than throwing.
      try {
        code = Utils.toInt(errorParser.getCode(), -1);
      } catch (Exception e) {}
      
      // No valid code in the response body
      if (code == -1 || code <= 99 || code >= 999)  {
        // Default Provider behavior
        if (client.getResponseCode() / 100 == 2) {
          // A body code outside 100 to 998 with a 2xx HTTP status counts as success; for example,
          // body code "abc" gives -1, and with status 200 the method returns without error.
          return;
        }
      }
       
      String eText = errorParser.getMessage();
      
      // A non-empty message from the response body takes priority over the base error handling.
      if (!Utils.isEmpty(eText)) {
        throw ErrorFactory.toException(new ErrorDetail(eText));
      }
      super.handleError(ex);
    } else {
      super.handleError(ex);
    }
  }

  /**
   * Replaces the client; the file is sent as a multipart part whose "image_file" field holds the
   * given path.
   */
  public void uploadImage(String filePath) throws ParseException {
    MultipartRequest oMR = new MultipartRequest();
    
    oMR.addFile(filePath).setField("image_file", filePath);
        
    // The multipart content is applied onto the existing request, so the URL and body set earlier
    // in dispatch stay on it.
    oMR.applyTo(request);
    client = new HttpClient(request);
    client.execute(this);
  }
  
  public void enablePagination() {
    paginate = true;
  }  
  
}
