package de.dordavan.efs.exist.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.exist.eclipse.browse.document.IDocumentItem;
import org.exist.eclipse.exception.ConnectionException;
import org.exist.eclipse.preferences.ExistPreferences;
import org.xmldb.api.base.Resource;
import org.xmldb.api.base.XMLDBException;

/**
 * Simple stream for writing XML and storing them in a exist-db to the server.
 * 
 */
public class ExistDBOutputStream extends OutputStream {

	public static final String	ENCODING_UTF8	= "UTF-8";

	/**
	 * All bytes written are held in memory until close.
	 */
	private ByteArrayOutputStream os;

	private IDocumentItem docItem;

	private String encoding;

	private IProgressMonitor monitor;

	/**
	 * Creates a new instance of ExistDBOutputStream
	 * 
	 * @param docItem
	 *            Target EXistDocument in the eXist-db
	 */
	public ExistDBOutputStream(IDocumentItem docItem) {
		this(docItem, ENCODING_UTF8);
	}

	/**
	 * Creates a new instance of ExistDBOutputStream
	 * 
	 * @param docItem
	 *            Target EXistDocument in the eXist-db
	 * @param encoding
	 *            Encoding of xml file which stored in the eXist-db
	 */
	public ExistDBOutputStream(IDocumentItem docItem, String encoding) {
		this(docItem, encoding, null);
	}

	/**
	 * Creates a new instance of ExistDBOutputStream and uses the given progress monitor for update the progress status.
	 * 
	 * @param docItem
	 *            Target EXistDocument in the eXist-db
	 * @param encoding
	 *            Encoding of xml file which stored in the eXist-db
	 * @param monitor
	 *            Monitor to update the progress status
	 */
	public ExistDBOutputStream(IDocumentItem docItem, String encoding, IProgressMonitor monitor) {
		this.docItem = docItem;
		this.encoding = encoding;
		this.monitor = monitor;
		os = new ByteArrayOutputStream();
	}

	@Override
	public void write(int b) throws IOException {
		os.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
		os.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		os.write(b, off, len);
	}

	/**
	 * Closing writes the buffer to the database. A store failure is thrown as an IOException, so
	 * the save fails.
	 */
	@Override
	public void close() throws IOException {
		if (monitor != null)
			monitor.beginTask(Messages.ExistDBOutputStream_1 + docItem.getName() + "'", 1);
		storeDocument();
		os.close();
		if (monitor != null)
			monitor.done();
	}

	@Override
	public void flush() throws IOException {
		os.flush();
	}

	/**
	 * Store a document in eXist-db
	 * 
	 * @throws IOException
	 *             if the document can't be stored
	 */
	private void storeDocument() throws IOException {
		String content;
		try {
			// The buffer is decoded with this stream's encoding, UTF-8 by default. A binary
			// resource is then re-encoded with the preferred encoding, so the bytes change if that
			// preference is not UTF-8.
			content = new String(os.toByteArray(), encoding);
			Resource resource = docItem.getResource();
			// As when reading, an XML resource takes a String and a binary resource takes a byte
			// array.
			if (resource.getResourceType().equals("XMLResource"))
				resource.setContent(content);
			else
				resource.setContent(content.getBytes(ExistPreferences.getEncoding().name()));
			// The changed resource is written back through the collection of its parent item.
			docItem.getParent().getCollection().storeResource(resource);
		}
		catch (ConnectionException e) {
			throw new IOException(e);
		}
		catch (XMLDBException e) {
			throw new IOException(e);
		}
	}
}
