package TorteTo;

/** One item of an ItemList. */
class Item {
}
