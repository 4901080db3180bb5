package de.dordavan.efs.exist;

import de.dordavan.editor.ServerWrapper;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.exist.eclipse.exception.ConnectionException;
import org.exist.eclipse.internal.RemoteConnection;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	/** The plug-in ID */
	public static final String	PLUGIN_ID	= "de.dordavan.efs.exist";

	// The shared instance
	private static Activator	plugin;

	private RemoteConnection	conn;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * @throws CoreException
	 *             if the connection can't be opened
	 */
	public RemoteConnection getDatabaseConnection() throws CoreException {
		ServerWrapper server = de.dordavan.editor.Activator.getDefault().getActiveServerData();
		// The connection is built once, from the server data active on the first call. Later calls
		// reuse it, so a server chosen afterwards is not picked up.
		if (conn == null)
			conn = new RemoteConnection("exist", server.getLogin(), server.getPassword(), de.dordavan.editor.Activator.getDefault().getDBURI(server));
		// A failed open is thrown, and the next call tries again.
		if (!conn.isOpen()) {
			try {
				conn.open();
			}
			catch (ConnectionException e) {
				throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
			}
		}
		return conn;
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
