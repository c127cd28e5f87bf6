package TorteTo;

import java.util.Hashtable;

/** The alias elements scripts may use: element name (e.g. "my:greet") to the script it runs. */
public class NamespaceRegistry {
  private static Hashtable<String, String> namespaces = new Hashtable<String, String>();

  public static Hashtable<String, String> getNamespaces() {
    return namespaces;
  }
}
