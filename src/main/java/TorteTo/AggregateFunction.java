/*
 * Holds a function call's name, alias and arguments, and evaluates it, and tells whether it is
 * constant, through a FunctionExpression built from those arguments.
 */
package TorteTo;

import java.util.ArrayList;

/** A function call in a query (COUNT, DATEADD, ...) with its arguments; it runs through a FunctionExpression. */
public class AggregateFunction extends Column {
  private final ColumnList<Object> arguments;
  private FunctionExpression function;

  public AggregateFunction(String name, ColumnList<Object> arguments) {
    super(name, name, false);
    this.arguments = arguments;
  }

  public AggregateFunction(String name, String alias, ColumnList<Object> arguments) {
    super(name, alias, true);
    this.arguments = arguments;
  }

  public ColumnList<Object> getArguments() {
    return arguments;
  }

  /** The evaluator's form of this call. */
  FunctionExpression getFunction() {
    // The FunctionExpression is built on first use and cached. Every argument must be an
    // ArgumentExpression, or the cast throws ClassCastException.
    if (function == null) {
      ArrayList<ArgumentExpression> args = new ArrayList<>();
      for (Object argument : arguments) {
        args.add((ArgumentExpression) argument);
      }
      function = new FunctionExpression(this, getName(), args);
    }
    return function;
  }

  @Override
  public Object evaluate(RowContext context, ValueFactory converter) throws Exception {
    return getFunction().evaluate(context, converter);
  }

  @Override
  public boolean isConstant() throws Exception {
    return getFunction().isConstant();
  }
}
