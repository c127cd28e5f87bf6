package TorteTo;

/** A page number kept in the StateStore. */
public class TokenValue {
    private final Integer value;

    public TokenValue(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
