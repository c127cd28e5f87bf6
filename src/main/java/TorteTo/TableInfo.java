package TorteTo;

/** The definition of a table: the attributes of its row in ApiTableRegistry. */
public class TableInfo extends OptionSet
{
}
