/*
 * Plans queries for a set of named tables, deciding which parts of a SELECT can be pushed to the
 * remote side and which stay local. plan records the main table's key, init loads that table's
 * options, and the pushdown checks read those options together with catalog column attributes.
 * resolveAccess grades each filtered column through two per-table maps filled in the constructor.
 * planAdmin hands tables flagged as admin-API ones to a separate handler that is created on first
 * use.
 */
package TorteTo;

import java.util.Hashtable;

public class BigCommerceQueryHandler extends BaseQueryHandler
{
	// BigCommerce specific
	protected Hashtable<String, String[]> fullAccessColumns = new Hashtable<String, String[]>();
	/**
	 * Table key to the filter columns graded RestrictedIn with a value of 100; a column listed
	 * here for a table wins over the same column in fullAccessColumns.
	 */
	protected Hashtable<String, String[]> restrictedColumns = new Hashtable<String, String[]>();
	
	/**
	 * Key of the request's main table, set in plan before the base planning runs.
	 */
	protected String tableKey;

	/**
	 * Options of the request's table, loaded in init; canPushDown treats a null value as COUNT not
	 * supported.
	 */
	private OptionSet countSettings;

	/**
	 * Admin-API planner, created on the first admin-flagged request and then reused, with its
	 * settings refreshed on each call.
	 */
	private AdminApiHandler adminHandler;

	public BigCommerceQueryHandler()
	{
		fullAccessColumns.put("productcustomfields", new String[] { "Id", "ProductId" });
		fullAccessColumns.put("pricelistrecords",
				new String[] { "PriceListId", "Price", "SalePrice", "RetailPrice", "MapPrice", "CalculatedPrice" });
		fullAccessColumns.put("transactions", new String[] { "OrderId" });
		fullAccessColumns.put("shippingconsignments", new String[] { "OrderId" });
		fullAccessColumns.put("shippingconsignmentquotes", new String[] { "OrderId", "ShippingConsignmentId" });
		fullAccessColumns.put("pickupconsignments", new String[] { "OrderId" });
		fullAccessColumns.put("emailconsignments", new String[] { "OrderId" });
		fullAccessColumns.put("downloadconsignments", new String[] { "OrderId" });
		fullAccessColumns.put("coupons", new String[] { "id" });
		fullAccessColumns.put("ordershipments", new String[] { "OrderId", "Id" });
		fullAccessColumns.put("orderitems", new String[] { "OrderId", "Id" });
		fullAccessColumns.put("ordertaxes", new String[] { "OrderId", "Id" });
		fullAccessColumns.put("ordercoupons", new String[] { "OrderId" });
		fullAccessColumns.put("ordermessages", new String[] { "OrderId" });
		fullAccessColumns.put("orderrefunds", new String[] { "OrderId" });
		fullAccessColumns.put("orderrefundsitems", new String[] { "OrderId" });
		fullAccessColumns.put("orderrefundspayments", new String[] { "OrderId" });
		fullAccessColumns.put("ordershippingaddresses", new String[] { "OrderId" });
		fullAccessColumns.put("categories", new String[] { "Name", "PageTitle" });
		fullAccessColumns.put("shippingmethods", new String[] { "ZoneId" });
		fullAccessColumns.put("channellistings", new String[] { "ChannelId", "Listingid" });
		fullAccessColumns.put("productvideos", new String[] { "ProductId", "Id" });
		fullAccessColumns.put("productrules", new String[] { "ProductId", "Id" });
		fullAccessColumns.put("productskus", new String[] { "ProductId", "Id" });
		fullAccessColumns.put("productoptionvalues", new String[] { "ProductId", "OptionId" });
		fullAccessColumns.put("productoptions", new String[] { "ProductId", "Id" });
		fullAccessColumns.put("productimages", new String[] { "ProductId" });
		fullAccessColumns.put("productmetafields", new String[] { "ProductId", "Id" });
		fullAccessColumns.put("productvariants", new String[] { "ProductId" });
		fullAccessColumns.put("productreviews", new String[] { "ProductId" });
		fullAccessColumns.put("taxclasses", new String[] { "Id" });
		fullAccessColumns.put("blogposts", new String[] { "Id" });
		fullAccessColumns.put("channels", new String[] { "Id" });
		fullAccessColumns.put("currencies", new String[] { "Id" });
		fullAccessColumns.put("customergroups", new String[] { "Id" });
		fullAccessColumns.put("orders", new String[] { "Id" });
		fullAccessColumns.put("productvariantvalues", new String[] { "ProductId" });
		fullAccessColumns.put("paymentmethods", new String[] { "OrderId", "CheckoutId" });
		fullAccessColumns.put("shipmentitems", new String[] { "OrderId" });
		fullAccessColumns.put("orderitemoptionvalues", new String[] { "OrderId", "OrderItemId" });

		// A table may appear in both maps with different columns, as categories, channellistings,
		// channels and pricelistrecords do.
		restrictedColumns.put("customeraddresses", new String[] { "Id", "CustomerId", "Company" });
		restrictedColumns.put("categories", new String[] { "Id", "ParentId", "TreeId", "CategoryUUID" });
		restrictedColumns.put("categorytrees", new String[] { "Id", "Channels" });
		restrictedColumns.put("channellistings", new String[] { "ProductId" });
		restrictedColumns.put("channels", new String[] { "Platform", "status", "type" });
		restrictedColumns.put("customers", new String[] { "Id", "Company", "Email", "CustomerGroupId", "RegistrationIpAddress" });
		restrictedColumns.put("pages", new String[] { "Id" });
		restrictedColumns.put("pricelistassignments", new String[] { "Id", "CustomerGroupId", "PriceListId", "ChannelId" });
		restrictedColumns.put("pricelistrecords", new String[] { "ProductId", "VariantId", "Sku" });
		restrictedColumns.put("pricelists", new String[] { "Id" });
		restrictedColumns.put("products", new String[] { "Id", "Sku", "InventoryLevel", "Categories" });
		restrictedColumns.put("redirects", new String[] { "Id" });
		restrictedColumns.put("productbulkpricingrules", new String[] { "ProductId" });
		restrictedColumns.put("brands", new String[] { "Id" });
	}

	@Override
	public QueryPlan plan(QueryRequest request) throws Exception
	{
		// Computed before delegating so that anything the base planning triggers sees the key of
		// this request's table.
		tableKey = Utils.getTableKey(request.getSelect().getContext().getName());
		return super.plan(request);
	}

	@Override
	public void init() throws ParseException
	{
		// Depends on request and settings already being set, since the options are loaded for the
		// request's own table name.
		this.restrictions = new ColumnRestrictions();
		countSettings = OptionLoader.load(settings, request.getSelect().getContext().getName(), true);
	}

	@Override
	protected boolean isOrderBySupported(OrderByItem orderByItem, FilterContext filterContext)
	{
		try
		{
			// The column is looked up by the item's text; a missing attribute counts as false, and
			// a failed lookup rejects the ordering too.
			if(!Utils.toBoolean(catalog.lookup(orderByItem.getText()).getAttribute("other:supportsorderby"), false))
				return false;
		}
		catch(ParseException e)
		{
			return false;
		}

		return true;
	}

	@Override
	protected boolean canPushDown(Column column, FilterContext filterContext)
	{
		PageInfo pageInfo = request.getSelect();
		// COUNT has its own rules here; every other column falls through to the base check at the
		// end.
		if(column instanceof AggregateFunction && Utils.equalsIgnoreCase(column.getName(), "COUNT"))
		{
			try
			{
				// Options that are absent or lack countSupported keep COUNT local.
				if(countSettings == null || !Utils.toBoolean(countSettings.get("other:countSupported"), false))
					return false;

				// Single COUNT column with a single argument only
				if(pageInfo.getColumns().size() != 1 || ((AggregateFunction) column).getArguments().size() != 1 || !pageInfo.getGroupBy().isEmpty())
					return false;

				// A WHERE must be one comparison; for example, with countRequiredColumn set to
				// CustomerId, WHERE CustomerId = 7 passes, while CustomerId > 7 or an AND of two
				// conditions is rejected.
				if(pageInfo.getWhere() != null)
				{
					if(!(pageInfo.getWhere() instanceof OperatorKeyword))
						return false;

					String requiredColumn = countSettings.get("other:countRequiredColumn");
					OperatorKeyword filter = (OperatorKeyword) pageInfo.getWhere();
					if(Utils.isNullOrEmpty(requiredColumn) || !Utils.equalsIgnoreCase(requiredColumn, filter.getColumnName())
							|| filter.getOperator() != FilterOperator.EQUAL)
						return false;
				}

				// The single argument decides: a computed column is always accepted, a plain
				// column only when it is the primary key and the table has no composite key, and
				// any other operand type is rejected.
				Operand arg = (Operand) ((AggregateFunction) column).getArguments().get(0);
				boolean canPushDown = false;
				if(arg instanceof ComputedColumn)
				{
					canPushDown = true;
				}
				else if(arg instanceof ColumnExpression)
				{
					if(Utils.toBoolean(countSettings.get("other:hasCompositeKey"), false))
						return false;

					String columnName = ((ColumnExpression) arg).getName();

					// A lookup that throws ParseException ends up in the catch below, so an
					// unknown column keeps COUNT local.
					if(catalog.lookup(columnName).isPrimaryKey())
						canPushDown = true;
				}

				return canPushDown;
			}
			catch(ParseException e)
			{
				return false;
			}
		}

		return super.canPushDown(column, filterContext);
	}

	@Override
	protected Object resolveAccess(OperatorKeyword filter, Context context, String accessKey) throws ParseException
	{
		// Taken from the filter's own context rather than the tableKey field, so a column from a
		// joined table is graded by that table's entry.
		String tableKey = Utils.getTableKey(context.getName());

		// RestrictedIn level state
		if(restrictedColumns.containsKey(tableKey) && StringUtils.arrayContains(restrictedColumns.get(tableKey), accessKey, true))
			return new AccessRule(AccessRule.AccessLevel.RestrictedIn, 100);
		// Ultimate level state
		if(fullAccessColumns.containsKey(tableKey) && StringUtils.arrayContains(fullAccessColumns.get(tableKey), accessKey, true))
			return new AccessRule(AccessRule.AccessLevel.Ultimate, -1);

		// Columns in neither map get the base class's rule.
		return super.resolveAccess(filter, context, accessKey);
	}

	@Override
	protected boolean isLimitPushable(Operand limit)
	{
		try
		{
			// Any join, even an empty list, keeps the limit local.
			if(request.getSelect().getJoins() != null)
				return false;

			// Only a limit from 1 to PageSize (250 when the property gives none) is pushed here;
			// for example, LIMIT 300 with the default page size falls through to the base check,
			// and a value that cannot be read rejects the limit.
			if(limit.getValue().getInt(0) > 0 && limit.getValue().getInt(0) <= Utils.toInt(settings.getProperty("PageSize"), 250))
				return true;
		}
		catch(Exception e)
		{
			return false;
		}

		return super.isLimitPushable(limit);
	}

	@Override
	protected boolean canPushDownFilter(FilterExpression filter, FilterContext filterContext)
	{
		if(filter instanceof CompositeFilter)
		{
			CompositeFilter compositeFilter = (CompositeFilter) filter;
			// An OR is never pushed; an AND is pushed only if both sides are, checked recursively.
			if(compositeFilter.getOperator() == LogicalOperator.Or)
				return false;

			// Both sides are checked even when the left one fails, so reportUnsupported can run
			// for an IN on each side.
			boolean canPushLeft = canPushDownFilter(compositeFilter.getLeft(), filterContext);
			boolean canPushRight = canPushDownFilter(compositeFilter.getRight(), filterContext);

			return canPushLeft && canPushRight;
		}
		else if(filter instanceof OperatorKeyword)
		{
			OperatorKeyword singleFilter = (OperatorKeyword) filter;
			ColumnFilter column = new ColumnFilter();
			ColumnFilter inFilters = new ColumnFilter();
			FilterOperator filterOp = singleFilter.getOperator();
			try
			{
				// Fills column with the resolved column name and inFilters with the IN values; if
				// resolution fails, the filter stays local.
				OptionLoader.resolveFilter(singleFilter, column, inFilters, catalog, filterOp, "other:internalname");
			}
			catch(Exception e)
			{
				return false;
			}

			boolean supportsIn;
			try
			{
				// A column without the supportsIn attribute, or one that cannot be looked up, is
				// treated as not supporting IN.
				supportsIn = Utils.toBoolean(catalog.lookup(column.columnName).getAttribute("other:supportsIn"), false);
			}
			catch(Exception e)
			{
				supportsIn = false;
			}

			// An unsupported IN is reported as a WHERE-clause item before being kept local; a NOT
			// IN with more than 100 values or a subquery is rejected without a report.
			if(filterOp == FilterOperator.IN && !supportsIn)
			{
				reportUnsupported(singleFilter.getValues(), ClauseType.Where);
				return false;
			}
			// NOT IN is limited to 100 values and no subqueries
			if(filterOp == FilterOperator.NOT_IN && (inFilters.getValues().size() > 100 || singleFilter.getRight() instanceof SelectQuery))
				return false;
		}

		// Passing these checks is not enough: the base class still has the final say, and other
		// filter types go straight to it.
		return super.canPushDownFilter(filter, filterContext);
	}

	@Override
	protected QueryPlan planAdmin(PageInfo pageInfo)
	{
		try
		{
			// Admin API settings
			Context context = pageInfo.getContext();
			// Reserved names, internal contexts and tables whose options lack a true isAdminApi
			// skip the admin handler.
			if(context != null && !ConditionEvaluator.isReserved(context.getName()) && !context.isInternal()
					&& Utils.toBoolean(OptionLoader.load(settings, context.getName(), true).get("other:isAdminApi"), false))
			{
				if(adminHandler == null)
					adminHandler = new AdminApiHandler();

				adminHandler.setSettings(settings);
				// Receives the whole request, not just the pageInfo passed in.
				return adminHandler.plan(request);
			}
		}
		catch(Exception exception)
		{
		}

		// Reached for non-admin tables and also when loading options or admin planning throws,
		// since that exception is discarded.
		return super.planAdmin(pageInfo);
	}

}
