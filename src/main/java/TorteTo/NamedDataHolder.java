/*
 * Holds a named list of string items with an SQL type and a nullable flag, and passes itself to a
 * NodeVisitor.
 */
package TorteTo;

import java.util.ArrayList;

public class NamedDataHolder implements SqlNode, VisitableNode
{
	private final String name;
	private final ArrayList<String> items;
	private final SqlType type;
	private final boolean nullable;
	
	public NamedDataHolder(String name, ArrayList<String> items, SqlType type, boolean nullable)
	{
		this.name = name;
		// The list passed in is stored as is, and getItems returns that same list.
		this.items = items;
		this.type = type;
		this.nullable = nullable;
	}
	
	private NamedDataHolder(NamedDataHolder arg)
	{
		this.name = arg.getName();
		this.nullable = arg.isNullable();
		// The copy gets a new list with the same strings and a cloned type, so changing the copy's
		// list does not change this node.
		this.items = (ArrayList<String>)arg.getItems().clone();
		this.type = ((SqlType)(arg.getType()).clone());
	}

	public SqlType getType()
	{
		return this.type;
	}

	public String getName()
	{
		return this.name;
	}

	public ArrayList<String> getItems()
	{
		return this.items;
	}

	public void accept(NodeVisitor visitor) throws Exception
	{
		visitor.visit(this);
	}

	@Override
	public Object clone()
	{
		return new NamedDataHolder(this);
	}


	public boolean isNullable() {
		return nullable;
	}
}
