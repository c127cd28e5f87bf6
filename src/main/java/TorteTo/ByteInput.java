package TorteTo;

import java.io.IOException;
import java.io.InputStream;

/** An input stream that tells whether bytes remain. */
public abstract class ByteInput extends InputStream {
  /**
   * True while bytes remain to be read from this stream.
   */
  public abstract boolean hasMore() throws IOException;
}
