package de.dordavan.editor;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	/** The plug-in ID, which also starts the names of its settings */
	public static final String	PLUGIN_ID	= "de.dordavan.editor";

	// The shared instance
	private static Activator	plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * Returns the server the editor works with, from the settings (system properties, set in eclipse.ini)
	 * de.dordavan.editor.host, .port, .login and .password: by default admin with an empty password at
	 * localhost:8080.
	 * 
	 * @return the active server
	 */
	public ServerWrapper getActiveServerData() {
		return new ServerWrapper(System.getProperty(PLUGIN_ID + ".host", "localhost"), Integer.getInteger(PLUGIN_ID + ".port", 8080), System.getProperty(PLUGIN_ID + ".login", "admin"), System.getProperty(PLUGIN_ID + ".password", ""));
	}

	/**
	 * @return the XML:DB URI of the server's XML-RPC endpoint
	 */
	public String getDBURI(ServerWrapper server) {
		return "xmldb:exist://" + server.getHost() + ":" + server.getPort() + "/exist/xmlrpc";
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
