package TorteTo;

/** A parsed statement or a part of one. */
public interface SqlNode {
}
