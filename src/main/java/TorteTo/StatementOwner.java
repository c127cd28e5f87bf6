package TorteTo;

/** What a parsed statement belongs to (a batch or a connection); the parser's own statements have none. */
public interface StatementOwner {
}
