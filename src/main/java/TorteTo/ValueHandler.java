package TorteTo;

/** Handles the value of one cell for its SQL type. */
interface ValueHandler {
}
