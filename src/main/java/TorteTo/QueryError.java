package TorteTo;

/** An error in a query the API cannot run, with its number. */
public class QueryError extends ParseException {
	public QueryError(String message) {
		this("QUERY", message);
	}

	private QueryError(String code, String message) {
		super(code, message);
	}

	public static class Builder {
		private String message;
		private String code = "QUERY";

		public Builder withMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder withCode(int code) {
			this.code = String.valueOf(code);
			return this;
		}

		public QueryError build() {
			return new QueryError(code, message);
		}
	}
}
