/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.internal;

import org.exist.eclipse.exception.ConnectionException;
import org.exist.xmldb.DatabaseImpl;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;

/**
 * A connection to the eXist-db server behind an XML:DB URI.
 */
public class RemoteConnection {

	private final String	user;

	private final String	password;

	private final String	uri;

	private boolean			open;

	/**
	 * @param name
	 *            the name of the connection
	 * @param uri
	 *            the URI of the server, to which the root collection /db is added
	 */
	public RemoteConnection(String name, String user, String password, String uri) {
		this.user = user;
		this.password = password;
		this.uri = uri;
	}

	/**
	 * Registers eXist's XML:DB driver and logs in to the root collection.
	 * 
	 * @throws ConnectionException
	 *             if the login is refused or the server can't be reached
	 */
	public void open() throws ConnectionException {
		try {
			DatabaseManager.registerDatabase(new DatabaseImpl());
			getRoot().close();
			open = true;
		}
		catch (XMLDBException e) {
			throw new ConnectionException("Could not connect to " + uri, e);
		}
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * @return the root collection /db, a new one on each call, so that each caller may close its own
	 */
	public Collection getRoot() throws XMLDBException {
		return DatabaseManager.getCollection(uri + "/db", user, password);
	}
}
