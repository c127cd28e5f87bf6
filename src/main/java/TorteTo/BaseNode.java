package TorteTo;

/** Base of the nodes of a parsed document tree. */
public abstract class BaseNode implements Cloneable {
}
