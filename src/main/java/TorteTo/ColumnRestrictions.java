package TorteTo;

import java.util.ArrayList;

/** The items of a query that a handler reported as not sent to the API while planning it. */
public class ColumnRestrictions extends ArrayList<Object>
{
}
