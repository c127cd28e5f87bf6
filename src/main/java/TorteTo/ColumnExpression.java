/*
 * A named column that can carry a bound operand, a parent context and a separate label, with every
 * constructor funnelling into the six-argument one. Callers read the binding through getBinding,
 * isBindingEmpty and isNullValue, and clone rebuilds the column from the same parent and binding
 * and then copies the base column state.
 */
package TorteTo;

public class ColumnExpression extends Column implements BoundColumn {
    protected final Context parent;
    private final Operand binding;
    private final String label;

    /**
     * Constructors without an alias reuse the name as the alias and pass labeled false; every
     * constructor given an alias passes labeled true, even when the alias equals the name.
     */
    public ColumnExpression(String name) {
        this(null, name, name, null, false);
    }

    public ColumnExpression(String name, String alias) {
        this(null, name, alias, null, true);
    }

    public ColumnExpression(String name, Operand binding) {
        this(null, name, name, binding, false);
    }

    public ColumnExpression(String name, String alias, Operand binding) {
        this(null, name, alias, binding, true);
    }

    public ColumnExpression(Context parent, String name) {
        this(parent, name, name, null, false);
    }

    public ColumnExpression(Context parent, String name, String alias) {
        this(parent, name, alias, null, true);
    }

    public ColumnExpression(Context parent, String name, String alias, Operand binding) {
        this(parent, name, alias, binding, true);
    }

    public ColumnExpression(Context parent, String name, Operand binding) {
        this(parent, name, name, binding, false);
    }

    public ColumnExpression(Context parent, String name, String alias, Operand binding, boolean labeled) {
        this(parent, name, alias, binding, labeled, null);
    }

    /**
     * Only this constructor sets label, which is independent of the labeled flag; every other
     * constructor leaves it null.
     */
    public ColumnExpression(Context parent, String name, String alias, Operand binding, boolean labeled, String label) {
        super(name, alias, labeled);
        this.parent = parent;
        this.binding = binding;
        this.label = label;
    }

    @Override
    public Operand getBinding() {
        return this.binding;
    }

    @Override
    public boolean isBindingEmpty() {
        return OperandHelper.isEmpty(binding);
    }

    @Override
    public boolean isNullValue() {
        // A missing binding, or any exception thrown while reading its value, counts as not null
        // instead of propagating.
        try {
            Operand binding = this.getBinding();
            return binding == null ? false : binding.getValue().getType() == DataType.NULL;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Object clone() {
        // The clone shares this column's parent and binding objects instead of copying them.
        ColumnExpression col = new ColumnExpression(this.parent, this.getName(), this.getAlias(), this.binding, this.isLabeled(), this.label);
        col.copyFrom(this);
        return col;
    }

    @Override
    public boolean matchesName(String name) {
        // Matching is case-insensitive against the name only, never the alias, and a null or empty
        // argument never matches.
        return Utils.isNullOrEmpty(name) ? false : name.equalsIgnoreCase(this.getName());
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public ExpressionResult getDefaultValue() {
        return ExpressionResult.empty();
    }

    @Override
    public Context getParent() {
        return this.parent;
    }

    public String getLabel() {
        return this.label;
    }
}
