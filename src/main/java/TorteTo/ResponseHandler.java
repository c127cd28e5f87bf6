package TorteTo;

/** Reads the body of a request's good answer. */
public abstract class ResponseHandler {
    public abstract void parse(String body) throws ParseException;
}
