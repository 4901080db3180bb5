/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.browse.browse;

import org.exist.eclipse.internal.RemoteConnection;

public class BrowseHelper {

	/** @return the item of the root collection /db */
	public static IBrowseItem getRootBrowseItem(RemoteConnection connection) {
		return new BrowseItem(connection, null, "db");
	}
}
