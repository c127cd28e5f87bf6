package TorteTo;

/** A parsed node that shows itself to a NodeVisitor. */
public interface VisitableNode {
	void accept(NodeVisitor visitor) throws Exception;
}
