package TorteTo;

import java.util.Hashtable;

/** What the parts of one statement keep for it by name (e.g. the page sizes of an Admin API query). */
public class Options extends Hashtable<String, Object> {
}
