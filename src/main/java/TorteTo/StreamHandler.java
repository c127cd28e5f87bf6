package TorteTo;

/** Receives a stream of output. */
public interface StreamHandler {
}
