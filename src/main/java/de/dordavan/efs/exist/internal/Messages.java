/*
 * Localized strings for the output stream, set by NLS from the internal messages bundle on class
 * load.
 */
package de.dordavan.efs.exist.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "de.dordavan.efs.exist.internal.messages"; //$NON-NLS-1$

	public static String ExistDBOutputStream_1;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
