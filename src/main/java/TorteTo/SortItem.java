package TorteTo;

/** An item that orders rows. */
public interface SortItem {
}
