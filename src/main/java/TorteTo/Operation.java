package TorteTo;

/** A procedure (e.g. EXEC DeleteBrandImage): runs with the inputs of its context and gives its records to the context. */
public interface Operation {
    String getName();

    void execute(ConfigContext ctx) throws ParseException;
}
