package TorteTo;

/**
 * Provides a target for a stream of bytes.
 */
interface ByteSink
{
	/**
	 * Returns the size of the stream.
	 */
	long size();

	/**
	 * Writes bytes to the stream.
	 */
	void write(byte[] data, int offset, int length);
}
