/*
 * Ordered, growable list of Item values backed by an ArrayList.
 */
package TorteTo;

import java.util.ArrayList;
import java.util.List;

class ItemList extends DataObject {
    private List<Item> items = new ArrayList<>();

    public ItemList() {
    }

    public void clear() {
        this.items.clear();
    }

    public int size() {
        return this.items.size();
    }

    public void add(Item item) {
        this.items.add(item);
    }

    public Item get(int index) {
        return this.items.get(index);
    }

    /**
     * The arguments run item then index, the reverse of List.set, and an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void set(Item item, int index) {
        this.items.set(index, item);
    }
}
