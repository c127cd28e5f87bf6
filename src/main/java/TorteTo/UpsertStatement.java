/*
 * Marks a write statement as an UPSERT, whether built empty or from a parser.
 */
package TorteTo;

public class UpsertStatement extends WriteStatement {
  public UpsertStatement(StatementOwner parent) {
    super(parent);
    super.operation = "UPSERT";
  }

  public UpsertStatement(SqlParser parser, StatementOwner parent) throws Exception {
    super(parser, parent);
    super.operation = "UPSERT";
  }

  @Override
  public Object clone() {
    // The clone starts with a null parent and takes its state from copyFrom.
    UpsertStatement us = new UpsertStatement(null);

    us.copyFrom(this);
    return us;
  }
}
