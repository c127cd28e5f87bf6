package TorteTo;

import java.nio.ByteBuffer;

/** A typed record holding flags and a block of data; its byte form is type, flags, length, data. */
class BlobRecord {
  private int type;
  private int flags;
  private byte[] data = ArchiveEntry.EMPTY_BYTES;

  public int getFlags() {
    return flags;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public byte[] toBytes() {
    ByteBuffer buf = ByteBuffer.allocate(12 + data.length);
    buf.putInt(type).putInt(flags).putInt(data.length).put(data);
    return buf.array();
  }

  public void parseBytes(byte[] content) {
    ByteBuffer buf = ByteBuffer.wrap(content);
    type = buf.getInt();
    flags = buf.getInt();
    data = new byte[buf.getInt()];
    buf.get(data);
  }
}
