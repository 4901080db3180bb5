/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.browse.browse;

import org.exist.eclipse.browse.document.IDocumentItem;
import org.exist.eclipse.exception.ConnectionException;
import org.xmldb.api.base.Collection;

/**
 * A collection in the tree of the database.
 */
public interface IBrowseItem {

	/** @return the child collection of the given name */
	IBrowseItem getChild(String name);

	/** @return the document of the given name in this collection */
	IDocumentItem getDocument(String name);

	Collection getCollection() throws ConnectionException;
}
