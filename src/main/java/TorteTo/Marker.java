/*
 * Declares an empty marker interface with no members to implement.
 */
package TorteTo;

public interface Marker {}
