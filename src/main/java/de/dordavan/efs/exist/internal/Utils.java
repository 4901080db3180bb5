package de.dordavan.efs.exist.internal;

import org.eclipse.core.runtime.Path;
import org.exist.eclipse.browse.browse.BrowseHelper;
import org.exist.eclipse.browse.browse.IBrowseItem;
import org.exist.eclipse.browse.document.IDocumentItem;
import org.exist.eclipse.internal.RemoteConnection;

public abstract class Utils {

	/**
	 * Return a instance of IBrowseItem, which
	 * models the root of the internal tree structure of the exist_db
	 * 
	 * @return The root IBrowseItem of a exist-DB
	 */
	public static IBrowseItem getRootBrowseItem(RemoteConnection conn) {
		return BrowseHelper.getRootBrowseItem(conn);
	}

	/**
	 * Returns the document item at the given path, or null if the path has no segments.
	 * 
	 * @param path
	 *            Path to the file, relative to the root of the file tree
	 * @return IDocumentItem representing the requested file
	 */
	public static IDocumentItem getDocItem(Path path, RemoteConnection conn) {
		// A leading "db" segment names the root collection and is skipped
		IBrowseItem current = getRootBrowseItem(conn);
		String[] segments = path.segments();
		// Every segment but the last is walked as a collection, starting from the root. The last
		// segment is the document name. Example: /db/a/b.xml skips "db", steps into "a" and
		// returns document "b.xml".
		for (int i = 0; i < segments.length - 1; i++) {
			// Only a "db" in the first position is skipped. A "db" further down is walked like any
			// other collection.
			if (!(i == 0 && segments[i].equals("db")))
				current = current.getChild(segments[i]);
		}
		if (segments.length >= 1)
			return current.getDocument(segments[segments.length - 1]);
		return null;
	}

}
