/*
 * Holds one error's category, code, message and detail strings. The code defaults to -1, and the
 * message and details default to empty.
 */
package TorteTo;

class ErrorDetail {
    public int errorCode = -1;
    public String message = "";
    public String[] details = new String[]{};
    public ErrorCategory category;

    ErrorDetail(String message) {
        this.message = message;
    }

    ErrorDetail(ErrorCategory category, int errorCode, String message) {
        this(message);
        this.category = category;
        this.errorCode = errorCode;
    }
}
