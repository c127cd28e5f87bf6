/*
 * Maps a table name to the parent-table relationships needed to query it, depending on which key
 * columns the inherited criteria already filter. resolveReferences chooses one branch by
 * case-insensitive name. Simple branches link a child key column to a parent table's Id, while
 * composite branches call addCompositeFilter or addJoinFilter to build subquery WHERE clauses that
 * limit key tuples to those present in a parent table. Names matching no branch yield an empty
 * list, and each call returns a new list.
 */
package TorteTo;

import java.util.ArrayList;

public class ReferenceResolver extends BaseReferenceResolver{
	public ReferenceResolver(ConfigContext config, QueryExecutor processor){
		super(config, processor);
	}

	@Override
	public ArrayList<Relationship> resolveReferences(String objectName) throws ParseException {
		// Only the first matching branch adds anything, and an unlisted name returns this list
		// empty.
		ArrayList<Relationship> relationships = new ArrayList<Relationship>();

		// These locale tables carry productid, localeid and channelid, and all three are resolved
		// against ProductBasicInformationLocales.
		if(Utils.equalsIgnoreCase(objectName, "ProductCustomFieldsLocales") || Utils.equalsIgnoreCase(objectName, "ProductVariantValuesForLocale") || Utils.equalsIgnoreCase(objectName, "ProductModifierOptionsLocales")){
			addJoinFilter(relationships, "productid", "localeid", "channelid", "productid", "localeid", "channelid", "ProductBasicInformationLocales");
		}else if(Utils.equalsIgnoreCase(objectName, "ProductBasicInformationLocales") ||  Utils.equalsIgnoreCase(objectName, "ProductImageLocales") ||
				Utils.equalsIgnoreCase(objectName, "ProductPreOrderSettingsLocales") || Utils.equalsIgnoreCase(objectName, "ProductSeoInformationLocales") ||
				Utils.equalsIgnoreCase(objectName, "ProductStoreFrontLocales") || Utils.equalsIgnoreCase(objectName, "ProductUrlLocales") || Utils.equalsIgnoreCase(objectName, "SharedProductModifierOptionsLocale")){
			// Channel and locale are resolved against Locales, where channelid maps to
			// inputchannelid and localeid maps to code. With only channelid = 5 filtered, this
			// adds WHERE (localeid) IN (SELECT code FROM Locales WHERE inputchannelid=...) with 5
			// formatted by toLiteral.
			addCompositeFilter(relationships, "channelid", "localeid", "inputchannelid", "code", "Locales");
		}else if(Utils.equalsIgnoreCase(objectName, "Locales") && !criteria.hasColumn("inputchannelid")) {
			// Locales are linked to Channels only when inputchannelid is not already filtered.
			relationships.add(new Relationship("InputChannelId", "Channels", "Id"));
		}else if(Utils.equalsIgnoreCase(objectName, "ShippingMethods") && !criteria.hasColumn("zoneid")){
			relationships.add(new Relationship("ZoneId", "ShippingZones", "Id"));
		}else if(Utils.equalsIgnoreCase(objectName, "ProductReviews") || Utils.equalsIgnoreCase(objectName, "ProductImages") || Utils.equalsIgnoreCase(objectName, "ProductOptions") ||
				Utils.equalsIgnoreCase(objectName, "ProductVariants")  || Utils.equalsIgnoreCase(objectName, "ProductVariantValues")  || Utils.equalsIgnoreCase(objectName, "productrules") ||Utils.equalsIgnoreCase(objectName, "ProductMetafields")
				|| Utils.equalsIgnoreCase(objectName, "ProductCustomFields") || (Utils.equalsIgnoreCase(objectName, "ProductVideos") && !criteria.hasColumn("productid"))){
			// Because of the parentheses, only ProductVideos is skipped when productid is
			// filtered; every other name in this branch always gets the ProductId link.
			relationships.add(new Relationship("ProductId", "Products", "Id"));
		}else if(Utils.equalsIgnoreCase(objectName, "OrderCoupons") || Utils.equalsIgnoreCase(objectName, "OrderItems") || Utils.equalsIgnoreCase(objectName, "OrderMessages") || Utils.equalsIgnoreCase(objectName, "ordershipments") ||
				Utils.equalsIgnoreCase(objectName, "ordershippingaddresses") || Utils.equalsIgnoreCase(objectName, "OrderTaxes")  || Utils.equalsIgnoreCase(objectName, "shipmentitems") ||
				Utils.equalsIgnoreCase(objectName, "PickupConsignments") || Utils.equalsIgnoreCase(objectName, "ShippingConsignments") || Utils.equalsIgnoreCase(objectName, "DownloadConsignments") ||
				Utils.equalsIgnoreCase(objectName, "EmailConsignments")  || Utils.equalsIgnoreCase(objectName, "OrderItemOptionValues") || (Utils.equalsIgnoreCase(objectName, "Transactions") && !criteria.hasColumn("orderid"))){
			// Likewise, only Transactions is skipped when orderid is filtered.
			relationships.add(new Relationship("OrderId", "Orders", "Id"));
		}else if(Utils.equalsIgnoreCase(objectName, "ChannelListings") && !criteria.hasColumn("channelid")){
			relationships.add(new Relationship("channelid", "Channels", "id"));
		}else if(Utils.equalsIgnoreCase(objectName, "PriceListRecords") && !criteria.hasColumn("pricelistid")){
			relationships.add(new Relationship("pricelistid", "PriceLists", "id"));
		}else if(Utils.equalsIgnoreCase(objectName, "PaymentMethods")  && !criteria.hasColumn("orderid") && !criteria.hasColumn("checkoutid")){
			// Skipped if either orderid or checkoutid is filtered; otherwise orders are linked
			// with an extra clause that limits them to status Incomplete.
			relationships.add(new Relationship("OrderId", "Orders", "Id", "WHERE status = 'Incomplete'"));
		}else if(Utils.equalsIgnoreCase(objectName, "ProductOptionValues")){
			// The pair (productid, optionid) is resolved against the ProductOptions columns
			// productid and id.
			addCompositeFilter(relationships, "productid", "optionid", "productid", "id", "ProductOptions");
		}else if(Utils.equalsIgnoreCase(objectName, "ShippingConsignmentQuotes")){
			// The pair (orderid, shippingconsignmentid) is resolved against the
			// ShippingConsignments columns orderid and id.
			addCompositeFilter(relationships, "orderid", "shippingconsignmentid", "orderid", "id", "ShippingConsignments");
		}

		return relationships;
	}

	/**
	 * Builds at most one filter for a two-column key. With neither column filtered, it limits the
	 * pair to pairs found in the parent table. With exactly one filtered by EQUAL or IN, it limits
	 * the other column to parent rows matching that filter. With both filtered, or with one
	 * filtered by another operator, it adds nothing.
	 */
	private void addCompositeFilter(ArrayList<Relationship> filters, String field1, String field2, String parentField1, String parentField2, String parentTable) {
		if (!criteria.hasColumn(field1) && !criteria.hasColumn(field2)) {
			filters.add(new Relationship("", "", "", "WHERE (" + field1 + ", " + field2 + ") IN (SELECT " + parentField1 + ", " + parentField2 + " FROM " + parentTable + ")"));
		} else if (criteria.hasColumn(field1) && !criteria.hasColumn(field2)) {
			if (criteria.getCondition(field1).getOperator() == FilterOperator.EQUAL) {
				// Example: productid = 7 for ProductOptionValues gives WHERE (optionid) IN (SELECT
				// id FROM ProductOptions WHERE productid=...) with 7 formatted by toLiteral.
				filters.add(new Relationship("", null, "", "WHERE (" + field2 + ") IN (SELECT " + parentField2 + " FROM " + parentTable + " WHERE " + parentField1 + "=" + toLiteral(criteria.getCondition(field1).getValue()) + ")"));
			}
			else if (criteria.getCondition(field1).getOperator() == FilterOperator.IN) {
				// For IN, Utils.joinValues joins the condition's values into the parenthesised
				// list.
				filters.add(new Relationship("", null, "", "WHERE (" + field2 + ") IN (SELECT " + parentField2 + " FROM " + parentTable + " WHERE " + parentField1 + " IN (" + Utils.joinValues((ArrayList) criteria.getCondition(field1).getValues()) + "))"));
			}
		} else if (!criteria.hasColumn(field1) && criteria.hasColumn(field2)) {
			if (criteria.getCondition(field2).getOperator() == FilterOperator.EQUAL) {
				filters.add(new Relationship("", null, "", "WHERE (" + field1 + ") IN (SELECT " + parentField1 + " FROM " + parentTable + " WHERE " + parentField2 + "=" + toLiteral(criteria.getCondition(field2).getValue()) + ")"));
			} else if (criteria.getCondition(field2).getOperator() == FilterOperator.IN) {
				filters.add(new Relationship("", null, "", "WHERE (" + field1 + ") IN (SELECT " + parentField1 + " FROM " + parentTable + " WHERE " + parentField2 + " IN (" + Utils.joinValues((ArrayList) criteria.getCondition(field2).getValues()) + "))"));
			}
		}
	}

	// Restricts the three key columns by the parent table, using the equality criteria that are given.
	private void addJoinFilter(ArrayList<Relationship> filters, String field1, String field2, String field3, String parentField1, String parentField2, String parentField3, String parentTable){
		// An unfiltered column keeps NONE, which later counts as not EQUAL.
		FilterOperator operator1 = FilterOperator.NONE;
		FilterOperator operator2 = FilterOperator.NONE;
		FilterOperator operator3 = FilterOperator.NONE;

		boolean hasField1Value, hasField2Value, hasField3Value;

		hasField1Value = criteria.hasColumn(field1);
		hasField2Value = criteria.hasColumn(field2);
		hasField3Value = criteria.hasColumn(field3);

		if (hasField1Value) {
			operator1 = criteria.getCondition(field1).getOperator();
		}
		if (hasField2Value) {
			operator2 = criteria.getCondition(field2).getOperator();
		}
		if (hasField3Value) {
			operator3 = criteria.getCondition(field3).getOperator();
		}

		// When two columns are filtered by EQUAL and the third is unfiltered, only the third is
		// restricted, to parent rows matching both values.
		if (hasField1Value && hasField2Value && !hasField3Value && operator1 == FilterOperator.EQUAL && operator2 == FilterOperator.EQUAL) {
			filters.add(new Relationship("", "", "", "WHERE (" + field3 + ") IN (SELECT " + parentField3 + " FROM " + parentTable + " WHERE " + parentField1 + "=" + toLiteral(criteria.getCondition(field1).getValue()) + " AND " + parentField2 + "=" + toLiteral(criteria.getCondition(field2).getValue()) + ")"));
		} else if (hasField1Value && !hasField2Value && hasField3Value && operator1 == FilterOperator.EQUAL && operator3 == FilterOperator.EQUAL) {
			filters.add(new Relationship("", "", "", "WHERE (" + field2 + ") IN (SELECT " + parentField2 + " FROM " + parentTable + " WHERE " + parentField1 + "=" + toLiteral(criteria.getCondition(field1).getValue()) + " AND " + parentField3 + "=" + toLiteral(criteria.getCondition(field3).getValue()) + ")"));
		} else if (!hasField1Value && hasField2Value && hasField3Value && operator2 == FilterOperator.EQUAL && operator3 == FilterOperator.EQUAL) {
			filters.add(new Relationship("", "", "", "WHERE (" + field1 + ") IN (SELECT " + parentField1 + " FROM " + parentTable + " WHERE " + parentField2 + "=" + toLiteral(criteria.getCondition(field2).getValue()) + " AND " + parentField3 + "=" + toLiteral(criteria.getCondition(field3).getValue()) + ")"));
		} else if (hasField1Value && !hasField2Value && !hasField3Value && operator1 == FilterOperator.EQUAL) {
			filters.add(new Relationship("", "", "", "WHERE (" + field2 + ", " + field3 + ") IN (SELECT " + parentField2 + ", " + parentField3 + " FROM " + parentTable + " WHERE " + parentField1 + "=" + toLiteral(criteria.getCondition(field1).getValue()) + ")"));
		} else if (!hasField1Value && hasField2Value && !hasField3Value && operator2 == FilterOperator.EQUAL) {
			filters.add(new Relationship("", "", "", "WHERE (" + field1 + ", " + field3 + ") IN (SELECT " + parentField1 + ", " + parentField3 + " FROM " + parentTable + " WHERE " + parentField2 + "=" + toLiteral(criteria.getCondition(field2).getValue()) + ")"));
		} else if (!hasField1Value && !hasField2Value && hasField3Value && operator3 == FilterOperator.EQUAL) {
			filters.add(new Relationship("", "", "", "WHERE (" + field1 + ", " + field2 + ") IN (SELECT " + parentField1 + ", " + parentField2 + " FROM " + parentTable + " WHERE " + parentField3 + "=" + toLiteral(criteria.getCondition(field3).getValue()) + ")"));
		} else if (!hasField1Value && !hasField2Value && !hasField3Value || operator1 != FilterOperator.EQUAL || operator2 != FilterOperator.EQUAL || operator3 != FilterOperator.EQUAL) {
			filters.add(new Relationship("", "", "", "WHERE (" + field1 + ", " + field2 + ", " + field3 + ") IN (SELECT " + parentField1 + ", " + parentField2 + ", " + parentField3 + " FROM " + parentTable + ")"));
		}
	}

	// Formats a single criteria value as a literal in the same way as the values of an IN list.
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static String toLiteral(Object value) {
		ArrayList values = new ArrayList();
		values.add(value);
		return String.valueOf(Utils.joinValues(values));
	}
}
