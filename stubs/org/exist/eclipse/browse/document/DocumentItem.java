/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.browse.document;

import org.exist.eclipse.browse.browse.IBrowseItem;
import org.exist.eclipse.exception.ConnectionException;
import org.xmldb.api.base.Resource;
import org.xmldb.api.base.XMLDBException;

public class DocumentItem implements IDocumentItem {

	private final IBrowseItem	parent;

	private final String		name;

	public DocumentItem(IBrowseItem parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IBrowseItem getParent() {
		return parent;
	}

	@Override
	public Resource getResource() throws ConnectionException {
		try {
			Resource resource = parent.getCollection().getResource(name);
			if (resource == null)
				throw new ConnectionException("No document " + name, null);
			return resource;
		}
		catch (XMLDBException e) {
			throw new ConnectionException("Could not read the document " + name, e);
		}
	}
}
