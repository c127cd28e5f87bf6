package TorteTo;

/** What a data access provider supports. */
public class ProviderOptions {
    public boolean nativeQueries;
    public boolean directAccess;
}
