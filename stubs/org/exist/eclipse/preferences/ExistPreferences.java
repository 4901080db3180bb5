/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.preferences;

import java.nio.charset.Charset;

public class ExistPreferences {

	/**
	 * @return the preferred encoding: the system property org.exist.eclipse.encoding, UTF-8 by default
	 */
	public static Charset getEncoding() {
		return Charset.forName(System.getProperty("org.exist.eclipse.encoding", "UTF-8"));
	}
}
