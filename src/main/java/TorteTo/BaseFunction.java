package TorteTo;

/** Base of the formatters that work on the value piped into them. */
public abstract class BaseFunction implements ScriptFunction {
}
