package TorteTo;

/** Checks of where a tag stands in its script. */
class TagRules {
  static void validate(ElementDefinition parent) throws ConfigException {
    if (parent == null) {
      throw new ConfigException("script", "The element must be within another element.", null);
    }
  }
}
