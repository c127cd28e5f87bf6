package TorteTo;

/** A GROUP BY item; visitors are asked about these, though the grammar reads no GROUP BY. */
public class GroupItem {
}
