package TorteTo;

/** How JsonPathWriter writes a value: DEFAULT as its JSON form (text as a string, null as null). */
public final class JsonFormat {
	public static final int DEFAULT = 0;
}
