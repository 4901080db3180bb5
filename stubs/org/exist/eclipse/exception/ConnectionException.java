/*
 * Stand-in for the eXist Eclipse plug-in, which no registry serves: only the members that this plug-in
 * calls, handing the work on to the XML:DB API and eXist's client.
 */
package org.exist.eclipse.exception;

/**
 * The database could not be reached, or does not hold what was asked for.
 */
public class ConnectionException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
