/*
 * Sends catalog updates as HTTP PUT requests. prepareRequest loads the table options and then
 * either hands the whole call to an admin handler or builds the URL, response xpath and encoded
 * body. process reads the source rows and sends them as JSON arrays of at most ten objects,
 * recursing while full batches remain. Responses pass through collectRecord, which filters
 * category results on their success count, and addResult, whose buildResult relies on the
 * channelListings flag that process sets.
 */
package TorteTo;

public class CatalogUpdateRequest extends BaseRequest
{
  JsonBuilder jsonBuilder;
  private boolean channelListings;

  @Override
  public void configure(ConfigContext context) throws ParseException
  {
    init(context);
    // Every request built here goes out as PUT, and process reuses this value when it dispatches
    // each batch.
    httpMethod = "put";
  }

  @Override
  public void prepareRequest() throws ParseException
  {
    options = OptionLoader.load(connector, objectName, true);
    
    // Admin API calls are handed over directly
    if(Utils.toBoolean(options.get("other:isAdminApi"), false))
    {
      connector.execute(new AdminApiHandler(), listener);
      // A null executor also stops process from dispatching further batches, since that step
      // requires a non-null executor.
      executor = null;
      return;
    }
    
    urlBuilder.setTable(objectName, StatementType.UPDATE);
    urlBuilder.setTableInfo(options);
    urlBuilder.build();
    // Response xpath precedence is the update/delete option first, then the general xpath option,
    // then /json/data as the default.
    xpath = !Utils.isEmpty(options.get("other:updateDeletexpath")) ? options.get("other:updateDeletexpath") : !Utils.isEmpty(options.get("other:xpath")) ?
                                                     options.get("other:xpath") : "/json/data";
    url = baseUrl + urlBuilder.getPath();
    request.setRequestBody(encodeBody(urlBuilder.getParameters()));
  }

  @Override
  public void collectRecord(RecordContext context) throws ParseException
  {
    // Only the categories object is filtered; responses for every other object are kept as they
    // are.
    if (!Utils.equalsIgnoreCase(objectName, "categories")) {
      processedRecords.add(context);
    }
    else {
      if (Utils.toInt(context.get("success"), 0) > 0) {processedRecords.add(context);}// records whose success value is not above 0 are skipped
    }
  }

  @Override
  public void process(Object limitContext) throws ParseException
  {
    // Recomputed on each call so that buildResult can tell whether the responses belong to channel
    // listings.
    channelListings = Utils.equalsIgnoreCase(objectName, "ChannelListings");
    RecordContext[] rows;
    try {
      rows = reader.readRecords(Context.lookup(sourceName).resolve());
    } catch (Exception e) {
      throw ErrorFactory.wrap(e);
    }
    if (null != rows)
    {
      String pricelistID = null;
      String channelID = null;
      // requestData collects one JSON object per row, each followed by a comma, and i counts the
      // rows so each call stops at ten.
      StringBuilder requestData = new StringBuilder("[");
      int i = 0;
      while (i < rows.length)
      {
        jsonBuilder = new JsonBuilder();
        String[] nFieldNames = rows[i].getFieldNames();

        mapFieldNames(nFieldNames, schema);

        String internalName=null;

        for (int m = 0; m < nFieldNames.length; m++)
        {
          if (Utils.equalsIgnoreCase(objectName, "PriceListRecords") && Utils.equalsIgnoreCase(nFieldNames[m], "PriceListId"))
          {
              // The price list id goes into the URL path rather than the body; with several rows,
              // the last one read wins.
              pricelistID = rows[i].get(nFieldNames[m]);
          }
          else
          {
              ColumnDefinition tmpField = this.schema.getColumn(nFieldNames[m]);
              internalName = tmpField.getOption("other:internalname");

             if (Utils.equalsIgnoreCase(nFieldNames[m], "ChannelId"))
              	{
              		// ChannelId is likewise kept for the URL and is left out of the JSON body by
              		// the check below.
              		channelID = rows[i].get(nFieldNames[m]);
              	}
              String fieldValue = rows[i].get(nFieldNames[m]);
              // Empty values are omitted, so a blank field leaves its key out of the object
              // instead of sending it empty.
              if (!Utils.isEmpty(fieldValue)) {
                if(!Utils.equalsIgnoreCase(nFieldNames[m], "ChannelId")){
                  if (!Utils.toBoolean(tmpField.getOption("other:collections"), false)) {
                      // CustomUrl and bulkpricingtiers are written as RAW, while other fields use
                      // the type mapped from the column, with STRING passed as the default.
                      if(Utils.equalsIgnoreCase(nFieldNames[m], "CustomUrl"))
                      {
                        jsonBuilder.put("/json/" + internalName, fieldValue, JsonValueType.RAW);
                      }
                      else if(Utils.equalsIgnoreCase(nFieldNames[m], "bulkpricingtiers"))
                      {
                        jsonBuilder.put("/json/" + internalName, fieldValue, JsonValueType.RAW);
                      }
                      else
                      {
                        jsonBuilder.put("/json/" + internalName, fieldValue, OptionLoader.toJsonType(tmpField.getType(), JsonValueType.STRING));
                      }
                  }else{
                    // Collection value, wrapped in brackets when needed
                  if (!Utils.startsWith(fieldValue, "[", false) && !Utils.endsWith(fieldValue, "]", false)) {
     
                           // Wrapped only when the value neither starts with [ nor ends with ];
                           // for example, a,b becomes [a,b] while [a,b] is kept as is.
                           fieldValue = "[" + fieldValue + "]";
                       }
                    jsonBuilder.put("/json/" + internalName, fieldValue, JsonValueType.ARRAY);
                  }
                 }
               }
          }
        }
        requestData.append(jsonBuilder.toString()).append(",");
        i++;
        // After every tenth row the batch is closed, and any rows beyond it are left for the
        // recursive call further down.
        if ((i % 10) == 0) {
          break;
        }
      }

      // Replace the last comma in request with ']'
      int start = requestData.lastIndexOf(",");
      // With rows a and b the buffer [a,b, becomes [a,b]; this step needs at least one row to have
      // been appended.
      requestData.replace(start, start + 1, "]");

      request.setRequestBody(requestData.toString());
      xpath = "/json/data";

        // The target is the price list records endpoint when a price list id was seen, the channel
        // listings endpoint when a channel id was seen, and otherwise the products endpoint.
        if(Utils.equalsIgnoreCase(objectName, "PriceListRecords") && !Utils.isEmpty(pricelistID))
          {

            url = baseUrl + "/v3/pricelists/" + pricelistID + "/records";
          }
        else if(Utils.equalsIgnoreCase(objectName, "ChannelListings") && !Utils.isEmpty(channelID))
          {
            url = baseUrl + "/v3/channels/"+channelID+"/listings";
          }
        else
          {
            url = baseUrl + "/v3/catalog/products";
          }
        // a full batch of 10 was sent; continue with the remaining records
        if ((i % 10) == 0 && i < rows.length && rows[i] != null && null != executor) {
          // Reached only for a full batch of ten with another row after it, in which case that
          // batch is dispatched here and process recurses; a final partial batch is only stored in
          // request.
          request.setUrl(url);
          request.setMethod(httpMethod);
          dispatch(executor, listener, this, request);
          process(limitContext);
        }
      }
    }

  @Override
  public void addResult(RecordContext context) throws ParseException {
      RecordContext record = buildResult(context);
      results.add(record);
  }

  protected RecordContext buildResult(RecordContext context) throws ParseException 
  {
      RecordContext record = new RecordContext();

      // Channel listing responses count as successful whenever they carry any field, even when
      // they have no id.
      if (context.getFieldNames().length >= 1 && channelListings) {
          record.set("success", "true");
          record.set("id", context.get("id"));
      }
      else if (Utils.isEmpty(context.get("id"))  && context.getFieldNames().length != 1) {
          // Other responses fail when they have no id, unless they have exactly one field; a
          // single-field response without an id is still reported as success.
          record.set("success", "false");
      }
      else {
          record.set("success", "true");
          record.set("id", context.get("id"));
      }
      return record;
  }

}
