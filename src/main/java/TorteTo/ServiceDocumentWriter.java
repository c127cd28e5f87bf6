/*
 * Writes an OData service document in AtomPub XML. The header is written lazily by initBaseUrl, on
 * the first item or at the footer, whichever comes first. Each entity set then becomes a
 * collection element, and each singleton becomes a metadata:singleton element, but only for OData
 * 4.0 or later. The footer closes the workspace and service elements. Each write method flushes
 * the buffered output.
 */
package TorteTo;

public class ServiceDocumentWriter extends ODataWriter
{
	protected String baseUrl ="";

	@Override
	public void writeItem(ParseContext context, Bindings item) throws ParseException
	{		
		if(!started)
			initBaseUrl(context);
		
		// The kind is compared in lower case, so "EntitySet" and "entityset" both match.
		if(item != null && !Utils.isEmpty(item.get("odata:kind"))
			 && !Utils.isEmpty(item.get("odata:name")) &&
			item.get("odata:kind").toLowerCase().equals("entityset"))
			writeCollection(item.get("odata:name"));
		else if (item != null && !Utils.isEmpty(item.get("odata:kind"))
			 && !Utils.isEmpty(item.get("odata:name")) &&
			 item.get("odata:kind").toLowerCase().equals("singleton") &&
			 odataVersion >= 4.0)
			writeEntry("metadata:singleton", item.get("odata:name"));
			
		flush(context);
	}

	@Override
	public void writeFooter(ParseContext context) throws ParseException
	{
		if(!started)
			initBaseUrl(context);
		this.output.append(this.indentLevel1 + "</workspace>\r\n</service>\r\n");
		flush(context);
	}
	
	protected void writeHeader(String title)
	{
		this.output.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\r\n");
		this.output.append("<service xml:base=\"");
		
		// The title falls back to "Default" when none is given.
		if(title == null)
			title = "Default";
		this.output.append(this.baseUrl);
		this.output.append("\" ");
		this.output.append("xmlns:atom=\"http://www.w3.org/2005/Atom\" ");
		this.output.append("xmlns:app=\"http://www.w3.org/2007/app\" " );
		// The metadata namespace and $metadata context are added only for OData 4.0 and later.
		if(this.odataVersion >= 4.0)
		{
				this.output.append("xmlns:metadata=\"" + "http://docs.oasis-open.org/odata/ns/metadata" + "\" ");
				this.output.append("metadata:context=\"$metadata\" ");
		}
		this.output.append("xmlns=\"http://www.w3.org/2007/app\">\r\n");
		this.output.append(this.indentLevel1 + "<workspace>\r\n");
		this.output.append(this.indentLevel2 + "<atom:title>" + title +   "</atom:title>\r\n");
	}
	
	protected void writeCollection(String collectionName)
	{
		writeEntry("collection" , collectionName);
	}
	
	protected void writeEntry(String tagName, String collectionName)
	{
		this.output.append(this.indentLevel2 + "<" + tagName  + " href=\"");
		// The name is XML-escaped both in the href attribute and in the title text.
		this.output.append(TextUtil.escapeXml(collectionName));
		this.output.append("\">\r\n");
		this.output.append(this.indentLevel3 + "<atom:title>");
		this.output.append(TextUtil.escapeXml(collectionName));
		this.output.append("</atom:title>\r\n");
		this.output.append(this.indentLevel2 + "</" + tagName +  ">\r\n");
	}
	
	protected void initBaseUrl(ParseContext context) throws ParseException
	{
		// started is set first, so later writeItem and writeFooter calls don't write the header
		// again.
		started = true;
		Bindings bindings = context.getBindings();
		baseUrl = bindings == null ? "" : Utils.coalesce(bindings.get("rss:link"), "");
		if (bindings != null && bindings.get("odata:link") != null)
		{
			baseUrl = bindings.get("odata:link"); 
			if (baseUrl == null) 
				baseUrl = "";
			int index = baseUrl.indexOf(".rsc");
			// Cuts the link right after ".rsc" and adds a slash. For example, "x/api.rsc/Products"
			// becomes "x/api.rsc/".
			if (index > -1)
				baseUrl = baseUrl.substring(0, index+4) + "/";
			String version = VersionTag.of(BuildInfo.get());
			if (!Utils.isEmpty(version))
				baseUrl = baseUrl + "@" + version + "/";
		}
		writeHeader(serviceTitle);
		flush(context);
	}
	
	@Override
	protected String getContentType(ParseContext context) throws ParseException
	{		
		// An explicit odata:format binding takes precedence over the request's Accept header.
		String format = context.getBindings().get("odata:format");
		if (Utils.isEmpty(format))
		{
			String acceptStr = context.getItem("_httpheaders")
				.get("Accept");
			if (!Utils.isEmpty(acceptStr))
			{
				if (acceptStr.indexOf("application/xml") > -1
					|| acceptStr.indexOf("application/atom+xml") > -1)
				{
					return "application/xml;charset=utf-8";
				}
			}
			// The default is the service-document media type. Plain XML is returned only when XML
			// or Atom is asked for.
			return "application/atomsvc+xml;charset=utf-8";
		}
		if (format.equalsIgnoreCase("xml") || format.equalsIgnoreCase("application/atom+xml"))
			return "application/xml;charset=utf-8";
		return "application/atomsvc+xml;charset=utf-8";
	}
}
