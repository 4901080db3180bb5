/*
 * Localized message strings for the file store, loaded by NLS when the class initializes.
 */
package de.dordavan.efs.exist;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String	BUNDLE_NAME	= "de.dordavan.efs.exist.messages";

	/**
	 * NLS fills each field from the bundle key of the same name.
	 */
	public static String	ExistFileStore_0;
	public static String	ExistFileStore_4;
	public static String	ExistFileStore_6;
	public static String	ExistFileStore_7;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
