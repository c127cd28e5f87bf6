package TorteTo;

/** The state of a cryptographic transform. */
public class Transform {
}
