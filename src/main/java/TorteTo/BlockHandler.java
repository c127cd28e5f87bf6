package TorteTo;

/** Receives blocks of values. */
public interface BlockHandler {
}
