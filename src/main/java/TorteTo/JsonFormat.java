package TorteTo;

/** How JsonPathWriter writes a value: DEFAULT as its JSON form. */
public final class JsonFormat {
	public static final int DEFAULT = 0;
}
