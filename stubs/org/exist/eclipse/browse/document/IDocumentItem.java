/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.browse.document;

import org.exist.eclipse.browse.browse.IBrowseItem;
import org.exist.eclipse.exception.ConnectionException;
import org.xmldb.api.base.Resource;

/**
 * A document in a collection.
 */
public interface IDocumentItem {

	String getName();

	/** @return the collection that holds the document */
	IBrowseItem getParent();

	/** @return the document, read from its parent's collection */
	Resource getResource() throws ConnectionException;
}
