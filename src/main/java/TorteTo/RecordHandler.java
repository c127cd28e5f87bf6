package TorteTo;

/** Hears of the records of an answer. */
public interface RecordHandler {
    void onResponse(RecordContext ctx) throws ParseException;
}
