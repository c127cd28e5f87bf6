package TorteTo;

/**
*  A growable byte buffer
*/
class ByteBuilder
{
  /**
   * Holds count bytes of data; buffer.length is only capacity and is usually larger.
   */
  private byte[] buffer = new byte[256];
  private int count;
  private int mark = -1;

  /**
  *  Same as {@link #append(byte[], int, int) append(b, 0, b.length)}
  */
  ByteBuilder append(byte[] b)
  {
    return append(b, 0, b.length);
  }

  /**
  *  Write bytes from <code>b</code> from <code>offset</code> to <code>end</code> to the end of this buffer
  *  @param b the buffer to write
  *  @param offset the start position
  *  @param end the ending position to one past the last one copied
  */
  ByteBuilder append(byte[] b, int offset, int end)
  {
    // A null array appends nothing and still returns this for chaining.
    if (b != null)
    {
      // end is exclusive, e.g. offset 2 and end 5 copy three bytes.
      int len = end - offset;
      ensureCapacity(len);
      System.arraycopy(b, offset, buffer, count, len);
      count += len;
    }
    return this;
  }

  /**
  *  Appends the byte form of <code>i</code>
  */
  ByteBuilder appendInt(int i)
  {
    return append(ByteConversion.fromInt(i));
  }

  /**
  *  Make sure the buffer has <code>needed</code> more bytes by allocating as needed
  */
  private void ensureCapacity(int needed)
  {
    needed += count;
    if (buffer.length < needed)
    {
      try
      {
        // Grows by an extra quarter, e.g. needed 300 allocates 375, so small appends do not
        // reallocate every time.
        byte[] newBuffer = new byte[needed + (needed >>> 2)];
        System.arraycopy(buffer, 0, newBuffer, 0, count);
        buffer = newBuffer;
      }
      catch (OutOfMemoryError oom)
      {
        // Heap exhaustion surfaces as MemoryException instead of an Error.
        throw new MemoryException("Java heap space out of memory.");
      }
    }
  }

  /**
  *  Get the byte data in this <CODE>ByteBuilder</CODE>
  */
  byte[] toByteArray()
  {
    byte[] result = new byte[count];
    System.arraycopy(buffer, 0, result, 0, count);
    return result;
  }

  @Override
  public String toString()
  {
    return ByteConversion.toText(buffer, 0, count);
  }
}
