/*
 * Wraps a raw payload in a BlobRecord that is gzip-compressed when serialized and decompressed
 * when parsed; bit 1 of the record flags marks compression.
 */
package TorteTo;

class CompressedBlob extends BlobRecord {
  private byte[] payload = null;
  
  public void setPayload(byte[] payload) {
    this.payload = payload;
  }
  
  public byte[] getPayload() {
    return payload;
  }
  
  public boolean isCompressed() {
    return (getFlags() & 1) == 1;
  }

  public void markCompressed() {
    int flags = getFlags();
    flags |= 1;
    setFlags(flags);
  }

  @Override
  public byte[] toBytes() {
    GzipBuffer gzipStream = new GzipBuffer();
    gzipStream.write(payload);
    // toBytes always tags the record as type 6 and swaps in the compressed payload before the base
    // serialization runs.
    setType(6);
    setData(gzipStream.compress());
    return super.toBytes();
  }

  @Override
  public void parseBytes(byte[] content) {
    super.parseBytes(content);
    // Assumes the parsed data holds a gzip stream that was written by toBytes.
    GzipBuffer gzipStream = new GzipBuffer(getData());
    payload = gzipStream.decompress();
  }
}
