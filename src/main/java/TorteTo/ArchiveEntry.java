package TorteTo;

/** Base of the entries of an archive. */
public abstract class ArchiveEntry {
  public static final byte[] EMPTY_BYTES = new byte[0];
}
