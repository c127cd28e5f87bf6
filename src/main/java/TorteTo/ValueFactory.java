package TorteTo;

/** Gives the values of the row being evaluated. */
public interface ValueFactory {
	/** The value of the named column. */
	Object convert(String name) throws Exception;

	/** A text value read as a date. */
	Object convert(Object value, DateHelper format) throws Exception;
}
