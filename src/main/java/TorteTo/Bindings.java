package TorteTo;

import java.util.LinkedHashMap;
import java.util.Vector;

/** Named values, each name holding one or more, with a parent that lookups fall back to. */
public class Bindings {
  private LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
  private Bindings parent;

  public void setParent(Bindings parent) {
    this.parent = parent;
  }

  /** Adds value to the values of name. */
  public void bind(String name, String value) {
    values.computeIfAbsent(name, k -> new Vector<String>()).add(value);
  }

  /** Makes value the only value of name. */
  public void set(String name, String value) {
    values.remove(name);
    bind(name, value);
  }

  /** The first value of name, here or in the parents; null when it is not bound. */
  public String get(String name) {
    Vector<String> all = getValues(name, true);
    return all == null ? null : all.firstElement();
  }

  /** The values of name, looked up in the parents too when inherited; null when it is not bound. */
  public Vector<String> getValues(String name, boolean inherited) {
    Vector<String> all = values.get(name);
    if (all == null && inherited && parent != null) return parent.getValues(name, true);
    return all;
  }

  /** The names bound (in the parents too when inherited) that start with prefix, or all when it is null. */
  public Vector<String> getNames(String prefix, boolean inherited) {
    Vector<String> names = inherited && parent != null ? parent.getNames(prefix, true) : new Vector<String>();
    for (String n : values.keySet()) {
      if ((prefix == null || n.startsWith(prefix)) && !names.contains(n)) names.add(n);
    }
    return names;
  }
}
