package TorteTo;

import java.util.Hashtable;

/** What the parts of one statement keep by name. */
public class Options extends Hashtable<String, Object> {
}
