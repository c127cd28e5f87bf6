package TorteTo;

import java.util.concurrent.ConcurrentHashMap;

/** What the sources of one table's pages share by name, e.g. lastToken, the last page number queued. */
public class StateStore extends ConcurrentHashMap<String, Object> {
}
