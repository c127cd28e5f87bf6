package TorteTo;

/** The operator of a CompositeFilter. */
public enum LogicalOperator {
  And, Or
}
