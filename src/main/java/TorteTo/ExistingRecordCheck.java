/*
 * Checks that the target row exists before an update or delete is sent. It queries the table by
 * Id, plus a parent key for some tables. If a row is found, it builds the request URL. Otherwise
 * it drops the request and reports zero affected rows. For tables marked as admin API, it hands
 * off to AdminApiHandler and drops this request. onRecord keeps only successful category results.
 */
package TorteTo;

public class ExistingRecordCheck extends RestModifyOperation
{

	@Override
	public void prepare() throws ParseException
	{
		if(tableInfo != null)
		{
			if(Utils.toBoolean(tableInfo.getOption("other:isAdminApi"), false))
			{
				context.execute(new AdminApiHandler(), settings);
				request = null;
				return;			
			}
			// The response path falls back to "/" when the table has no other:updateDeletexpath
			// option.
			responseXPath = !Utils.isEmpty(tableInfo.getOption("other:updateDeletexpath")) ? tableInfo.getOption(
			"other:updateDeletexpath") : "/";
		}
		String lKey = null;
		StringBuilder lCond = new StringBuilder(" WHERE Id = ");
		// For example, for ProductImages with Id 5 and ProductId 7, the query becomes SELECT *
		// FROM [ProductImages] WHERE Id = '5' AND ProductId = '7'. An empty parent key is left out
		// of the condition.
		lCond.append(toLiteral(OptionLoader.getValue(statement.getCriteriaRows().first(), "Id")));
		if(Utils.areEqual(tableName, "ProductImages") || Utils.areEqual(tableName, "ProductReviews")
			|| Utils.areEqual(tableName, "ProductOptions") || Utils.areEqual(tableName, "ProductMetafields")
			|| Utils.areEqual(tableName, "ProductVariants"))
		{
			lKey = OptionLoader.getValue(statement.getCriteriaRows().first(), "ProductId");
			if(!Utils.isEmpty(lKey))
				lCond.append(" AND ProductId = ").append(toLiteral(lKey));
		}
		else if(Utils.areEqual(tableName, "OrderShipments"))
		{
			lKey = OptionLoader.getValue(statement.getCriteriaRows().first(), "OrderId");
			if(!Utils.isEmpty(lKey))
				lCond.append(" AND OrderId = ").append(toLiteral(lKey));
		}
		else if(Utils.areEqual(tableName, "ProductOptionValues"))
		{
			lKey = OptionLoader.getValue(statement.getCriteriaRows().first(), "ProductId");
			if(!Utils.isEmpty(lKey))
				lCond.append(" AND ProductId = ").append(toLiteral(lKey));
			lKey = OptionLoader.getValue(statement.getCriteriaRows().first(), "OptionId");
			if(!Utils.isEmpty(lKey))
				lCond.append(" AND OptionId = ").append(toLiteral(lKey));
		}
		else if(Utils.areEqual(tableName, "ShippingMethods"))
		{
			lKey = OptionLoader.getValue(statement.getCriteriaRows().first(), "ZoneId");
			if(!Utils.isEmpty(lKey))
				lCond.append(" AND ZoneId = ").append(toLiteral(lKey));
		}
		String lSampleQuery = "SELECT * FROM [" + tableName + "]" + lCond;
		RecordContext lResults[] = QueryExecutor.query(lSampleQuery, connection);
		if(lResults.length > 0)
		{
			recordFound = true;
			this.urlBuilder.build();
			// The URL is built only after the lookup succeeds, so the request goes out only for
			// rows that exist.
			requestUrl = baseUrl + urlBuilder.getPath();
		}
		else
		{
		//Dont make the call - return blank response
			request = null;
			ResultHelper.setRowCount(resultHandler, 0);
		}
	}
	
	/**
	 * Quotes a value as a SQL string literal and doubles each embedded quote, so O'Neil becomes
	 * 'O''Neil'. Null becomes the bare word null.
	 */
	private static String toLiteral(String value)
	{
		if(value == null)
			return "null";
		return "'" + value.replace("'", "''") + "'";
	}
	
	@Override
	public void onRecord(RecordContext record) throws ParseException
	{
		// Only records from the categories table with a success count above 0 are added. Records
		// from every other table are dropped.
		if( Utils.areEqual(tableName, "categories") && Utils.toInt(record.get("success"), 0) > 0)
			results.add(record);
	}
}
