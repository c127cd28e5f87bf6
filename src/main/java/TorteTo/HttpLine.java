package TorteTo;

/** The request or status line of an HTTP message. */
class HttpLine {
}
