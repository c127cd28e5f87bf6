/*
 * Collects bytes in memory through the constructor or write, then gzips or gunzips all of them at
 * once; neither compress nor decompress clears the buffer, so both can be called again.
 */
package TorteTo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Collects bytes and gzips them, or gunzips the bytes it was given. */
class GzipBuffer {
  private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  public GzipBuffer() {
  }

  public GzipBuffer(byte[] data) {
    write(data);
  }

  public void write(byte[] data) {
    // A null array adds nothing, so new GzipBuffer(null) starts empty.
    if (data != null) {
      buffer.write(data, 0, data.length);
    }
  }

  public byte[] compress() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The gzip stream must be closed before out is read, or the gzip trailer would be missing from
    // the result.
    try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
      buffer.writeTo(gz);
    } catch (IOException e) {
      throw new ServerException(e, 129, "Unable to compress data: " + e.getMessage());
    }
    return out.toByteArray();
  }

  public byte[] decompress() {
    try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(buffer.toByteArray()))) {
      return gz.readAllBytes();
    } catch (IOException e) {
      throw new ServerException(e, 129, "Unable to decompress data: " + e.getMessage());
    }
  }
}
