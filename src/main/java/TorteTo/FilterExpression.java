package TorteTo;

/** A node of a WHERE tree: a comparison, AND / OR, or NOT. */
public interface FilterExpression {
  Object clone();
}
