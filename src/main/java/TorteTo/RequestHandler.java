package TorteTo;

/** Handles a request. */
public interface RequestHandler {
}
