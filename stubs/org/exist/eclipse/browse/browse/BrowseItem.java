/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.browse.browse;

import org.exist.eclipse.browse.document.DocumentItem;
import org.exist.eclipse.browse.document.IDocumentItem;
import org.exist.eclipse.exception.ConnectionException;
import org.exist.eclipse.internal.RemoteConnection;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;

/**
 * A collection, found by its name in its parent's collection, or the root collection where it has no parent.
 */
class BrowseItem implements IBrowseItem {

	private final RemoteConnection	connection;

	private final BrowseItem		parent;

	private final String			name;

	BrowseItem(RemoteConnection connection, BrowseItem parent, String name) {
		this.connection = connection;
		this.parent = parent;
		this.name = name;
	}

	@Override
	public IBrowseItem getChild(String name) {
		return new BrowseItem(connection, this, name);
	}

	@Override
	public IDocumentItem getDocument(String name) {
		return new DocumentItem(this, name);
	}

	@Override
	public Collection getCollection() throws ConnectionException {
		try {
			Collection collection = parent == null ? connection.getRoot() : parent.getCollection().getChildCollection(name);
			if (collection == null)
				throw new ConnectionException("No collection " + name, null);
			return collection;
		}
		catch (XMLDBException e) {
			throw new ConnectionException("Could not open the collection " + name, e);
		}
	}
}
