package TorteTo;

/** api:block: runs its children like api:try, its api:finally children last. */
public class BlockTag extends TryTag {
  static final QualifiedName TAG_INFO = new QualifiedName("block", "rsb:block", "api:block", "arc:block");

  public BlockTag(ElementDefinition element) {
    super(element);
  }
}
