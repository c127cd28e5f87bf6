package TorteTo;

/** Which rows a query keeps; this one keeps every row. */
class Result {
	boolean matches(RowContext row) throws Exception {
		return true;
	}
}
