package TorteTo;

/** Static helpers the files call. */
class StringUtils {
}
