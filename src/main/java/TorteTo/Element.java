package TorteTo;

/** The handler of a script element: runs the element against a parse context. */
public interface Element {
  void visit(ParseContext context) throws ParseException;
}
