package TorteTo;

/** Base of the link formatters: the piped value is the link type, the arguments are the link's parameters. */
public abstract class LinkProviderBase implements ScriptFunction, LinkProvider {
  @Override
  public String evaluate(String value, String[] params) throws ParseException {
    return getBlobLink(value, params);
  }
}
