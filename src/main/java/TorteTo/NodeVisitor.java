package TorteTo;

/** Visits parsed nodes such as column definitions. */
public interface NodeVisitor {
	void visit(NamedDataHolder node) throws Exception;
}
