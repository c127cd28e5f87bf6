package TorteTo;

/** An item of a filter; BigCommerceUrlBuilder keeps a list of them that nothing fills yet. */
public class FilterItem {
}
