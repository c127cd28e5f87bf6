package TorteTo;

/** How JsonBuilder writes a value: STRING quoted, the others as they are (JSON text). */
public enum JsonValueType
{
	STRING, INTEGER, RAW, OBJECT, ARRAY
}
