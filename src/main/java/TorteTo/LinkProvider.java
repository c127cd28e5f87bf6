package TorteTo;

/** Makes the link to a stored blob from its parameters. */
public interface LinkProvider {
  String getBlobLink(String linkType, String[] params) throws ParseException;
}
