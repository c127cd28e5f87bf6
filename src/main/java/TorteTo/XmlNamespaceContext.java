package TorteTo;

/** The namespaces in scope for an XML element and its attributes. */
class XmlNamespaceContext {
  private StringList elementNs = new StringList();
  private StringList attributeNs = new StringList();

  public void setElementNamespaces(StringList ns) {
    elementNs = ns;
  }

  public void setAttributeNamespaces(StringList ns) {
    attributeNs = ns;
  }

  /** True when uri is an element or attribute namespace in scope; nsInfo then holds it. */
  public static boolean resolve(StringList elementNs, StringList attributeNs, String uri, TextBuffer nsInfo) {
    if (elementNs.contains(uri) || attributeNs.contains(uri)) {
      nsInfo.assign(uri);
      return true;
    }
    return false;
  }
}
