/*
 * Builds the JSON body for inserts and updates against a REST commerce API, turning a statement's
 * column values into JSON paths. The lifecycle methods wire up the request, parser, URL builder
 * and record set, load the table options and set the JSON error and status paths, and loadMetadata
 * must hand tableInfo to the URL builder before buildRequestBody runs, because the body shape
 * depends on the builder's resource name. buildRequestBody checks the required columns, resets the
 * shared arrayIndex and calls appendValues. appendValues writes plain values directly and expands
 * values marked "#TEMP" into nested arrays from temporary child tables, calling itself for
 * grandchildren.
 */
package TorteTo;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

public class BigCommerceInsertOperation extends RestInsertOperation
{

	/**
	 * Position of the current nested child collection; buildRequestBody resets it to 0, and it
	 * goes up by one after each recursive appendValues call for a nested "#TEMP" value. It
	 * replaces "[0]" in collection names.
	 */
	private int arrayIndex = 0;
	/**
	 * Set once a "productvariants#TEMP" value is met, so later "ProductVariantValues#TEMP"
	 * children are placed under the variants array. Nothing in this class sets it back to false.
	 */
	private boolean variantMode = false;
	@Override
	public void initialize(ConfigContext context) throws ParseException
	{
		// Placeholder paths are in place while super.initialize runs; they are replaced below only
		// for tables that are not marked as admin API.
		errorPaths = new String[] {""}; 
		statusPaths = new String[] {""};
		super.initialize(context);
		// error message and status paths of the non-admin API
		if(tableInfo != null && !Utils.toBoolean(tableInfo.getOption("other:isAdminApi"), false))
		{
			errorPaths = new String[] {"/json/[1]/details/conflict_reason", "/json/[1]/message", "/json/errors", "/json/title"};
			statusPaths = new String[] {"/json/[1]/status", "/json/status", "/json/errors/status"};
			// The new paths are written into settings as well, because changing the fields alone
			// would not reach the code that reads error and status values from responses.
			Utils.setErrorPaths(settings, errorPaths, statusPaths);
		}
		baseUrl = connection.getBaseUrl();
		// The request is initialized last, after baseUrl and the error settings are in place.
		request.initialize(context);
	}
	@Override
	public void createComponents() throws ParseException
	{
		request = new BrandImageRequest();
		parser = new JsonRowParser();
		urlBuilder = new BigCommerceUrlBuilder();
		records = new FilterableRecords();
	}
	
	@Override
	protected void registerResponseTypes()
	{
		super.registerResponseTypes();
		records.setHeader("Content-Type", "application/json");
	}
	
	@Override
	public void loadMetadata() throws ParseException
	{
		super.loadMetadata();
		tableInfo = OptionLoader.load(connection, tableName, true);
		// The URL builder takes its resource name from this tableInfo, and buildRequestBody and
		// appendValues depend on that name.
		urlBuilder.setTableInfo(tableInfo);
	}
	
	/**
	 * Throws if any column named in the table option "other:<op>requiredcolumns" is missing from
	 * aColumns, where <op> is the operation tag in lower case. For example, with tag "INSERT",
	 * option "name,price" and columns {name}, the message lists [price]. If the option is empty,
	 * nothing is checked.
	 */
	public void checkRequiredColumns(String aColumns[], String aOpTag) throws ParseException
	{
		StringBuilder lError = new StringBuilder();
		String lColumns = tableInfo.getOption("other:" + aOpTag.toLowerCase() +"requiredcolumns");
		if(!Utils.isEmpty(lColumns))
		{
			String lMandatoryColumns[]  = Utils.split(lColumns, ',');
			for(String lColumnName: lMandatoryColumns)
			{
				if(!Utils.arrayContains(aColumns, lColumnName))
					lError.append(lColumnName).append(", ");
			}
			if(lError.length() > 0)
			{
				// Removes the trailing ", " added after the last missing name.
				lError.setLength(lError.length() - 2);
				throw ErrorFactory.create(ErrorCategory.SQL, "Following columns are required: [{0}] to perform {1} on {2} table.",
				new Object[] {
					lError.toString(), aOpTag, tableName});
			}
		}
	}
	
	/**
	 * Builds the JSON text for one request from aQueryParams, a Hashtable of column name to
	 * QueryParameter. For customers, customeraddresses, categories, CategoryTrees and
	 * channellistings the object is wrapped as a one-element array, "[{...}]". All other resources
	 * get a bare object.
	 */
	public String buildRequestBody(Object aQueryParams)
		throws ParseException
	{	
		JsonBuilder lData = new JsonBuilder();
		StringBuilder lArray = null;
		if(Utils.areEqual(urlBuilder.getResourceName(), "customers") || Utils.areEqual(urlBuilder.getResourceName(), "customeraddresses")
				||Utils.areEqual(urlBuilder.getResourceName(), "categories") || Utils.areEqual(urlBuilder.getResourceName(), "CategoryTrees") || Utils.areEqual(urlBuilder.getResourceName(), "channellistings"))
		{
			lArray = new StringBuilder("[");
			// For an update on these array resources, the key has to go inside the body. The id is
			// written as an integer under the id column's internal name, or, when there is no id,
			// channelid is written as json/channel_id.
			if(statement.getType()== StatementType.UPDATE)
			{
				if(!Utils.isEmpty(OptionLoader.getValue(statement.getValueRows().first(), "id")))
				{
					String lId = OptionLoader.getValue(statement.getValueRows().first(), "id");
					String lIdInternalName = columns.getColumn("id").getAttribute("internalname");
					lData.put("json/" + lIdInternalName, lId, 
					JsonValueType.INTEGER);
				}
				else if(!Utils.isEmpty(OptionLoader.getValue(statement.getValueRows().first(), "channelid")))
					lData.put("json/channel_id", OptionLoader.getValue(statement.getValueRows().first(), "channelid"),
					JsonValueType.INTEGER);			
			}
		}		

		// Reset before each body so collection indexes from an earlier request don't carry over.
		arrayIndex = 0;
		String lColumns[] = Utils.keyArray((Hashtable)aQueryParams);
		// The enum name, such as "INSERT" or "UPDATE", becomes the option tag in
		// checkRequiredColumns.
		String lOperation = statement.getType().name();
		checkRequiredColumns(lColumns, lOperation);
		appendValues(lData, aQueryParams, null);
		if(Utils.areEqual(urlBuilder.getResourceName(), "customers") || Utils.areEqual(urlBuilder.getResourceName(), "customeraddresses") 
				||Utils.areEqual(urlBuilder.getResourceName(), "categories") || Utils.areEqual(urlBuilder.getResourceName(), "CategoryTrees") || Utils.areEqual(urlBuilder.getResourceName(), "channellistings"))
		{
			lArray.append(lData.toString());
			return lArray.append("]").toString();
		}
		return lData.toString();
	}
	
	/**
	 * Writes each QueryParameter in the Hashtable values into dataBuilder. aParentRecLocalKey is
	 * null at the top level. In recursive calls it holds the parent child-record id, so only
	 * grandchild rows with the same id, or with no id, are written. fieldIndex and creditIndex are
	 * local, so each call starts its form_fields and store_credit_amounts arrays at 0.
	 */
	public void appendValues(JsonBuilder dataBuilder,Object values, String aParentRecLocalKey) throws ParseException{
		int fieldIndex = 0;
		int creditIndex = 0;
		Enumeration lColumnNames = ((Hashtable)values).keys();
		while(lColumnNames.hasMoreElements())
		{
			String lColumnName = (String)lColumnNames.nextElement();
			QueryParameter lQueryParameter = (QueryParameter)((Hashtable)values).get(lColumnName);
			// An empty value is still written, as an empty string under the column's JSON type,
			// instead of being left out.
			if(Utils.isEmpty(lQueryParameter.getValue()))
			{
				dataBuilder.put(lQueryParameter.getPath(), "",
				OptionLoader.toJsonType(lQueryParameter.getColumn().getType(), 
				JsonValueType.STRING));	
				continue;
			}
			else if(Utils.containsIgnoreCase(lQueryParameter.getValue(), "#TEMP"))
			{
				try
				{
					String lChildTableName = lQueryParameter.getColumn().getAttribute("other:childtable");
					// Loads the rows of the temporary table named by the value. An empty result
					// writes nothing for this column.
					RecordContext childRecs[] = TempTableReader.read(connection.getTempTables(), lQueryParameter.getValue(), lQueryParameter.getName(), "", true, true);
					
					if(childRecs.length != 0)
					{
						TableInfo childTableInfo = OptionLoader.load(connection,
								lChildTableName, true);
						ColumnSet childTableColumns = OptionLoader.loadColumns(connection, 
									lChildTableName);
						// Index of the child record inside its JSON array. It goes up once per
						// child record.
						int recordIndex = 0;
						for(RecordContext lChildRecord: childRecs)
						{
							boolean hasData = true;
							String lChildRecId = lChildRecord.get("id");//Get the id of the child record
							for(String lChildColumnName: lChildRecord.getFieldNames())
							{
								// the id column is left out for OrderShipments children, unless the table is ProductVariantValues
								if(Utils.areEqual(lChildColumnName, "id") &&
								   !Utils.areEqual("ProductVariantValues", lChildTableName) 
								   && Utils.areEqual(lChildTableName, "OrderShipments"))
									continue;
								if(lChildRecord.get(lChildColumnName) != null 
										&&lChildRecord.get(lChildColumnName).toUpperCase().contains("#TEMP"))
								{
									// A child field that refers to another temp table is expanded
									// by a recursive call, with this child's id as the parent key.
									// Its value is then kept out of this record by the "#TEMP"
									// check below.
									Hashtable lQueryParams = new Hashtable();
									lQueryParams.put(lChildColumnName, new QueryParameter(lChildColumnName,
											lChildRecord.get(lChildColumnName), FilterOperator.EQUAL,
											childTableColumns.getColumn(lChildColumnName), ""));	
									appendValues(dataBuilder, lQueryParams, lChildRecId);
									++arrayIndex;
								}
								String lInternalName = childTableColumns.getColumnAttribute(lChildColumnName,
										"internalname");
								if(Utils.toBoolean(childTableInfo.getOption("other:isChildTable"), false)
									 && lInternalName.lastIndexOf('/') != -1){
									// Only the last path segment is kept for child tables, so the
									// path isn't nested twice. For example, "items/sku" becomes
									// "sku".
									lInternalName = lInternalName.substring(lInternalName.lastIndexOf('/') + 1, lInternalName.length());
								}	
								String lData = lChildRecord.get(lChildColumnName);
								// Skips null, blank and "\0" values, and rows whose id differs
								// from the parent key when both are set.
								if(lData != null && !Utils.isEmpty(lData.trim())
										&& !Utils.areEqual("\0", Utils.normalize(lData)) &&
										(Utils.isEmpty(aParentRecLocalKey) || Utils.isEmpty(lChildRecId)
										||Utils.areEqual(aParentRecLocalKey, lChildRecId))
										&&  !lChildRecord.get(lChildColumnName).toUpperCase().contains("#TEMP"))
								{
									String collectionName = childTableInfo.getOption("other:api");
									if(Utils.areEqual(lQueryParameter.getValue(), "productvariants#TEMP"))
									{
										collectionName = "variants";
										variantMode = true;
									}
									else if(variantMode && Utils.areEqual(lQueryParameter.getValue(), "ProductVariantValues#TEMP"))
										collectionName = "variants[0]/" + collectionName;
									if(Utils.toBoolean(childTableColumns.getColumnAttribute(lChildColumnName, 
										"other:collections"), false))
									{
										// A VARCHAR collection value "a,b" is written raw as
										// ["a","b"]. Other types are just put inside brackets.
										if(childTableColumns.getColumnType(lChildColumnName) == Types.VARCHAR)
											dataBuilder.put("/json/" + Utils.replace(collectionName,
												"[0]", "[" + arrayIndex + "]") + "[" + recordIndex + "]/" +
												lInternalName, "[\"" +  Utils.replace(lData, ",", "\",\"") + "\"]",
												JsonValueType.RAW);
										else
										{
											dataBuilder.put("/json/" + Utils.replace(collectionName,
												"[0]", "[" + arrayIndex + "]") + "[" + recordIndex + "]/" +
												lInternalName, "[" +  lData + "]",
												OptionLoader.toJsonType(childTableColumns.getColumnType(lChildColumnName),
												JsonValueType.STRING));
										}
									}
									else
										dataBuilder.put("/json/" + Utils.replace(collectionName,
										"[0]", "[" + arrayIndex + "]") + "[" + recordIndex + "]/" +
										lInternalName, lData, OptionLoader.toJsonType(childTableColumns.getColumnType(lChildColumnName),
										JsonValueType.STRING));
								}
							}
							if(hasData)
								++recordIndex;
						}			
					}
				}
				catch(Exception ex)
				{
					// Every failure in the temp-table branch, including errors from recursive
					// calls, is rethrown through ErrorFactory.wrap.
					throw ErrorFactory.wrap(ex);
				}			
			}
			else
			{
				if(Utils.areEqual(urlBuilder.getResourceName(), "customers") || Utils.areEqual(urlBuilder.getResourceName(), "customeraddresses"))
				{
					if(Utils.isEmpty(lQueryParameter.getPath()))
						continue;			
					// Keeps the leading slash. For example, path "/json/first_name" gives
					// "/first_name", which is appended to "json" below.
					String lInternalName = lQueryParameter.getPath().substring(lQueryParameter.getPath().lastIndexOf('/'));
					// Form-field columns become name/value pairs in json/form_fields. fieldIndex
					// is incremented only when the value is written, so each name and its value
					// share one array slot.
					if(!Utils.isEmpty(lQueryParameter.getColumn().getAttribute("isformfields")))
					{
						dataBuilder.put("json/form_fields[" +  fieldIndex + "]/name",
							 lQueryParameter.getName(),
							JsonValueType.STRING);
						if(Utils.areEqual(lQueryParameter.getColumn().getAttribute("type"), "array"))
						{
							dataBuilder.put("json/form_fields[" +  fieldIndex++ + "]/value",
							"[\"" +  Utils.replace(lQueryParameter.getValue(), ",", "\",\"") + "\"]",
							JsonValueType.RAW);
						}
						else if(Utils.areEqual(lQueryParameter.getColumn().getAttribute("type"), "date"))
						{
							// Date form fields are normalized to yyyy-MM-dd before they are
							// written.
							DateHelper date = DateHelper.parse(lQueryParameter.getValue());
							lQueryParameter.setValue(date.format("yyyy-MM-dd"));
							dataBuilder.put("json/form_fields[" +  fieldIndex++ + "]/value", lQueryParameter.getValue(),
								JsonValueType.STRING);
						}
						else
							dataBuilder.put("json/form_fields[" +  fieldIndex++ + "]/value", lQueryParameter.getValue(),
								JsonValueType.STRING);
					}
					else if(Utils.areEqual(lQueryParameter.getColumn().getAttribute("other:internalname"),
						"store_credit_amounts/amount"))
					{
						// Each store-credit amount gets its own array element,
						// store_credit_amounts[n]/amount, numbered by creditIndex.
						dataBuilder.put("json/store_credit_amounts[" +  creditIndex++ + "]" + lInternalName,
						lQueryParameter.getValue(), OptionLoader.toJsonType(lQueryParameter.getColumn().getType(), JsonValueType.RAW));
					}
					else
					{
						dataBuilder.put("json" + lInternalName,
						lQueryParameter.getValue(), OptionLoader.toJsonType(lQueryParameter.getColumn().getType(), JsonValueType.STRING));
					}
				}
				else
				{
					if(Utils.toBoolean(lQueryParameter.getColumn().getAttribute("other:collections"), false))
					{
							// Values already in brackets are passed through as raw JSON arrays.
							// VARCHAR values are split on commas into quoted strings.
							if(Utils.startsWith(lQueryParameter.getValue(), "[", false) && 
								Utils.endsWith(lQueryParameter.getValue(), "]", false))
									dataBuilder.put(lQueryParameter.getPath(),
									lQueryParameter.getValue(), JsonValueType.RAW);
								else if(lQueryParameter.getColumn().getType() == Types.VARCHAR)
									dataBuilder.put(lQueryParameter.getPath(),
									"[\"" +  Utils.replace(lQueryParameter.getValue(), ",", "\",\"") + "\"]",
									JsonValueType.RAW);
								else
								dataBuilder.put(lQueryParameter.getPath(),
								"[" +  lQueryParameter.getValue() + "]",
								OptionLoader.toJsonType(lQueryParameter.getColumn().getType(), 
								JsonValueType.STRING));
					}
					else
					{									
						if(Utils.areEqual(tableName, "Coupons") && Utils.areEqual(lQueryParameter.getName(),
							"Expires"))
						{
							DateHelper date = DateHelper.parse(lQueryParameter.getValue());
							// Coupon expiry is rewritten as "EEE, dd MMM yyyy HH:mm:ss" followed
							// by the zone text, with every colon removed from the zone part.
							lQueryParameter.setValue(date.format("EEE, dd MMM yyyy HH:mm:ss")
								 + Utils.replace(date.format(" zzz"), ":", ""));
						}							
						// A column's other:insertpath option, when set, replaces the parameter's
						// own path for inserts.
						if(!Utils.isEmpty(lQueryParameter.getColumn().getAttribute("other:insertpath")))
							dataBuilder.put("/json/" + lQueryParameter.getColumn().getAttribute("other:insertpath"),
							lQueryParameter.getValue(), OptionLoader.toJsonType(lQueryParameter.getColumn().getType(), 
							JsonValueType.STRING));												
						else
						{
							// A value starting with "{" is passed as a JSON object, not as a
							// quoted string.
							if(Utils.startsWith(lQueryParameter.getValue(), "{", 
									true))
							{
								dataBuilder.put(lQueryParameter.getPath(),
								lQueryParameter.getValue(), JsonValueType.OBJECT);												
							}
							else
								dataBuilder.put(lQueryParameter.getPath(),
								lQueryParameter.getValue(), OptionLoader.toJsonType(lQueryParameter.getColumn().getType(), 
								JsonValueType.STRING));												
						}
					}
				}
			}
		}
		
	}
}
