/*
 * Callback that accepts a single int index value.
 */
package TorteTo;

public interface IndexCallback {
    void accept(int value);
}
