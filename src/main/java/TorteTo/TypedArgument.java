package TorteTo;

/** An argument whose type comes from the data (a column), so its text may need converting for a function. */
public interface TypedArgument {
}
