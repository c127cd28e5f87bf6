/*
 * Tracks XML namespace state for one element: lists of element and attribute namespaces, a list of
 * namespace URIs already used, and an element id. Namespace URIs are compared with
 * TextBuffer.matches, not with string equality. reset clears every list and sets the element id
 * back to -1.
 */
package TorteTo;

class XmlNamespaceStack
{
	private StringList usedNs;

	private StringList elementNs;

	private StringList attributeNs;

	private int elementId;

	public XmlNamespaceStack()
	{
		this.elementNs = new StringList();

		this.attributeNs = new StringList();
		this.usedNs = new StringList();

		reset();
	}

	public void reset()
	{
		this.usedNs.clear();
		// -1 means no element is current.
		this.elementId = -1;
		this.elementNs.clear();
		this.attributeNs.clear();
	}

	public int getElementId()
	{
		return this.elementId;
	}

	public void setElementId(int value)
	{
		this.elementId = value;
	}

	public void copyNamespacesTo(XmlNamespaceContext context)
	{
		context.setElementNamespaces(this.elementNs);
		context.setAttributeNamespaces(this.attributeNs);
	}

	public boolean matchesNamespace(String uri, TextBuffer nsInfo)
	{
		return XmlNamespaceContext.resolve(this.elementNs, this.attributeNs, uri, nsInfo);
	}

	public boolean isUsedNamespace(String uri)
	{
		TextBuffer nsInfo = new TextBuffer();
		nsInfo.assign(uri);

		for (int i = 0; i < this.usedNs.size(); i++)
		{
			if (nsInfo.matches(this.usedNs.get(i)))
				return true;
		}
		return false;
	}

	public int usedNamespaceCount()
	{
		return this.usedNs.size();
	}

	public void addUsedNamespace(String uri)
	{
		// Adding is skipped when a matching URI is already present, so each namespace appears in
		// the list once.
		if (!isUsedNamespace(uri))
			this.usedNs.add(uri);
	}

	public void removeUsedNamespace(String uri)
	{
		TextBuffer nsInfo = new TextBuffer();
		nsInfo.assign(uri);

		// Searches from the end and removes only the most recent matching entry.
		for (int i = this.usedNs.size() - 1; i >= 0; i--)
		{
			if (nsInfo.matches(this.usedNs.get(i)))
			{
				this.usedNs.removeAt(i);
				break;
			}
		}
	}

	public void copyUsedNamespaces(StringList usedNs)
	{
		// The target list is cleared first, so afterwards it holds exactly this object's used
		// namespaces.
		usedNs.clear();
		for (int i = 0; i < this.usedNs.size(); i++)
		{
			usedNs.add(this.usedNs.get(i));
		}
	}

	@Override
	public String toString()
	{
		// The text shows the element id, used namespaces and element namespaces, but not the
		// attribute namespaces.
		TextBuffer text = new TextBuffer();
		text.assign("XmlElementId:");
		text.append(this.elementId + "");

		text.append(" UsedNS:");
		text.append(this.usedNs.toString());

		text.append(" EleNS:");
		text.append(this.elementNs.toString());

		return text.toString();
	}

}
