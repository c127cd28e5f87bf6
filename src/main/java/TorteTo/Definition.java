package TorteTo;

/** What an Admin API query is built from: the request, the connection's settings, the statement's options. */
public class Definition {
	private final QueryRequest request;
	private final Metadata metadata;
	private final Options options;

	public Definition(QueryRequest request, Metadata metadata, Options options) {
		this.request = request;
		this.metadata = metadata;
		this.options = options;
	}

	public QueryRequest getRequest() {
		return request;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public Options getOptions() {
		return options;
	}
}
