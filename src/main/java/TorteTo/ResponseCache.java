package TorteTo;

/** The answers an operation received: the text of the last one (its log); mode 0, the only one, reads them live. */
public class ResponseCache {
    private String log = "";

    public int getMode() {
        return 0;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void reset() {
        log = "";
    }
}
