/*
 * Stand-in launcher, not part of the plug-in: it starts the real eXist-db server of exist-core with
 * stubs/conf.xml and serves its XML-RPC endpoint /exist/xmlrpc on localhost, for tests and the try-out.
 */
package de.dordavan.stubs;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.exist.storage.BrokerPool;
import org.exist.util.Configuration;
import org.exist.xmlrpc.RpcServlet;

public class ExistServer {

	private static Server	jetty;

	/**
	 * Starts the database (data in a new folder under target/) and serves it on the given port, 0 for a free one.
	 * 
	 * @return the port served
	 */
	public static int start(int port) throws Exception {
		Configuration conf = new Configuration(Paths.get("stubs/conf.xml").toAbsolutePath().toString());
		// a new folder each start, so that no lock of an earlier run is in the way
		conf.setProperty(BrokerPool.PROPERTY_DATA_DIR, Files.createTempDirectory(Files.createDirectories(Paths.get("target")).toAbsolutePath(), "exist-data"));
		BrokerPool.configure(1, 5, conf);
		jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost("localhost");
		connector.setPort(port);
		jetty.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/exist");
		// eXist's client gzips its requests, which the servlet reads only with extensions enabled
		context.addServlet(RpcServlet.class, "/xmlrpc/*").setInitParameter("enabledForExtensions", "true");
		jetty.setHandler(context);
		jetty.start();
		return connector.getLocalPort();
	}

	public static void stop() throws Exception {
		jetty.stop();
		BrokerPool.stopAll(false);
	}

	/** Serves on the port given as the first argument, 8080 by default. */
	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("eXist-db serves xmldb:exist://localhost:" + port + "/exist/xmlrpc/db");
	}
}
