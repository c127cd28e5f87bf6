package TorteTo;

/** Turns a failure while a query is built into the exception its callers handle. */
class ExceptionFactory {
	static ApiLookupException wrap(Throwable e) {
		return e instanceof ApiLookupException ? (ApiLookupException) e : new ParseException("QUERY", String.valueOf(e.getMessage()));
	}
}
