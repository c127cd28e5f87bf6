package TorteTo;

public abstract interface ErrorWriter
{
	public abstract void writeCode(int code, String message);

	public abstract void writeField(String table, String column, String type, String value);

	public abstract void writeBlob(String table, String column, String type, byte[] data);

	public abstract void writeCodeDetail(int code, String message, String detail);
}
