package TorteTo;

/** The URL builder as the paged source (PaginatedRecordSource) calls it. */
public class RestQuery extends BigCommerceUrlBuilder {
    /** How the API pages, known once built: 3 by the next-page link it answers (v3), 2 by page number (v2). */
    public int getPaginationType() {
        return getVersion() == 3 ? 3 : 2;
    }
}
