package TorteTo;

/** api:scope: runs its children like api:try, its api:finally children last. */
public class ScopeTag extends TryTag {
  static final QualifiedName TAG_INFO = new QualifiedName("scope", "rsb:scope", "api:scope", "arc:scope");

  public ScopeTag(ElementDefinition element) {
    super(element);
  }
}
