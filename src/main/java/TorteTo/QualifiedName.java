package TorteTo;

/** The names a script tag is known by: its local name and its rsb:, api: and arc: forms. */
public class QualifiedName {
  private String[] names;

  public QualifiedName(String local, String rsb, String api, String arc) {
    names = new String[] { local, rsb, api, arc };
  }

  public boolean matches(String qname) {
    for (String n : names) {
      if (n != null && n.equalsIgnoreCase(qname)) return true;
    }
    return false;
  }

  /** The name the element is written with in its script, used in messages. */
  public String resolve(ElementDefinition def) {
    return def.getName();
  }

  /** local under the prefix of name: ("api:first", "call") gives "api:call". */
  public static String qualify(String name, String local) {
    return name.substring(0, name.indexOf(':') + 1) + local;
  }
}
