package TorteTo;

/** A function that states the java.sql.Types code it expects for each argument. */
public interface IndexedFunction {
	/**
	 * One java.sql.Types code per argument, in argument order.
	 */
	int[] getIndexes();
}
