package TorteTo;

/** A part of a MIME message. */
public abstract class MimePart {
  public static final byte[] EMPTY_CONTENT = new byte[0];

  public abstract String getCharset();
}
