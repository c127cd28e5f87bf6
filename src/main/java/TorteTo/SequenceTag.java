package TorteTo;

/** api:sequence: runs its children like api:try, its api:finally children last. */
public class SequenceTag extends TryTag {
  /**
   * The tag is found by any of these names, one per prefix.
   */
  static final QualifiedName TAG_INFO = new QualifiedName("sequence", "rsb:sequence", "api:sequence", "arc:sequence");

  public SequenceTag(ElementDefinition element) {
    super(element);
  }
}
