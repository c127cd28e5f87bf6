package TorteTo;

/** A parsed SELECT; the name the query builders use for a PageInfo. */
public class SelectQuery extends PageInfo {
}
