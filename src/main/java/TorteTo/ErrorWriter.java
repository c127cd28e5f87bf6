/*
 * Declares callbacks that report an error code with its message and optional detail, and a field's
 * table, column, type and text or byte value.
 */
package TorteTo;

public interface ErrorWriter
{
	void writeCode(int code, String message);

	void writeField(String table, String column, String type, String value);

	void writeBlob(String table, String column, String type, byte[] data);

	void writeCodeDetail(int code, String message, String detail);
}
