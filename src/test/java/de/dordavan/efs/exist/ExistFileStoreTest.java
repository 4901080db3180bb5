/*
 * Runs the file store against a real eXist server started in this JVM on a free port, with both
 * bundles started through the stub host, whose workbench proxy answers from the static editorURI
 * and EDITOR_DOCUMENT. The class setup creates /db/mei and stores mei.xsd there. Before each test,
 * song.xml is stored again, so a change saved by one test cannot reach the next. Stores are made
 * by the file system that plugin.xml names for the exist scheme. A save reads the editor's text,
 * so edit must run before openOutputStream.
 */
package de.dordavan.efs.exist;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.dordavan.efs.exist.internal.Utils;
import de.dordavan.stubs.EclipseHost;
import de.dordavan.stubs.ExistServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileSystem;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.exist.eclipse.internal.RemoteConnection;
import org.exist.xmldb.EXistResource;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.Resource;
import org.xmldb.api.modules.CollectionManagementService;

/**
 * Reading, validating and saving documents through the plug-in, with the real eXist server in this JVM and the bundles started as the host does.
 */
public class ExistFileStoreTest {

	/** The collection /db/mei */
	private static Collection	mei;

	@BeforeClass
	public static void startServerAndBundles() throws Exception {
		// The port must be set before the connection is opened, because getActiveServerData reads
		// the property on each call; start(0) lets Jetty choose a free port and returns the port
		// it bound.
		System.setProperty("de.dordavan.editor.port", String.valueOf(ExistServer.start(0)));
		EclipseHost.startBundles();
		mei = createCollection(Activator.getDefault().getDatabaseConnection().getRoot(), "mei");
		store(mei, "mei.xsd", "XMLResource", Files.readString(Paths.get("data/mei.xsd")));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		ExistServer.stop();
	}

	@Before
	public void storeSong() throws Exception {
		// Overwriting song.xml here undoes the G4 change that validTextIsStoredWhenTheStreamCloses
		// saves.
		store(mei, "song.xml", "XMLResource", Files.readString(Paths.get("data/song.xml")));
	}

	private static Collection createCollection(Collection parent, String name) throws Exception {
		return ((CollectionManagementService) parent.getService("CollectionManagementService", "1.0")).createCollection(name);
	}

	private static void store(Collection collection, String name, String type, Object content) throws Exception {
		Resource resource = collection.createResource(name, type);
		resource.setContent(content);
		collection.storeResource(resource);
	}

	private static IFileStore getStore(String path) throws Exception {
		// The URI is opaque, so "/db/mei/song.xml" becomes exist:/db/mei/song.xml.
		return EclipseHost.getFileSystem("exist").getStore(URI.create("exist:" + path));
	}

	/** Opens the document at the path in the text editor, with the text. */
	private static void edit(String path, String text) {
		// Both statics are read by the stub workbench: getURI returns editorURI and getDocument
		// returns EDITOR_DOCUMENT.
		EclipseHost.editorURI = URI.create("exist:" + path);
		EclipseHost.EDITOR_DOCUMENT.set(text);
	}

	private static String read(IFileStore store) throws Exception {
		try (InputStream in = store.openInputStream(EFS.NONE, null)) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	@Test
	public void schemeMapsToAWritableFileSystemOfParentlessRootStores() throws Exception {
		FileSystem fileSystem = EclipseHost.getFileSystem("exist");
		assertTrue(fileSystem.canWrite());
		assertFalse(fileSystem.canDelete());
		IFileStore store = fileSystem.getStore(URI.create("exist:/db/mei/song.xml"));
		// The store is named root for the path given here and has no parent or children, so
		// navigation through the tree finds nothing.
		assertEquals("root", store.getName());
		assertNull(store.getParent());
		assertEquals(0, store.childNames(EFS.NONE, null).length);
	}

	@Test
	public void connectionIsOpenedOnceAndReused() throws Exception {
		RemoteConnection connection = Activator.getDefault().getDatabaseConnection();
		assertTrue(connection.isOpen());
		assertSame(connection, Activator.getDefault().getDatabaseConnection());
	}

	@Test
	public void infoGivesTheServersModificationTime() throws Exception {
		IFileInfo info = getStore("/db/mei/song.xml").fetchInfo();
		assertTrue(info.exists());
		assertFalse(info.isDirectory());
		// Both sides are milliseconds, so the store must pass on the server's time unchanged.
		assertEquals(((EXistResource) mei.getResource("song.xml")).getLastModificationTime().getTime(), info.getLastModified());
	}

	@Test
	public void readGivesTheDocumentsContent() throws Exception {
		assertEquals(mei.getResource("song.xml").getContent(), read(getStore("/db/mei/song.xml")));
	}

	@Test
	public void readOfABinaryDocumentDecodesItsBytes() throws Exception {
		// The ü is two bytes in UTF-8, so it reads back correctly only if the bytes are decoded as
		// UTF-8.
		store(mei, "notes.txt", "BinaryResource", "Noten für Gesang".getBytes(UTF_8));
		assertEquals("Noten für Gesang", read(getStore("/db/mei/notes.txt")));
	}

	@Test
	public void readOfAMissingDocumentFails() {
		CoreException e = assertThrows(CoreException.class, () -> read(getStore("/db/mei/missing.xml")));
		assertEquals(Messages.ExistFileStore_4, e.getMessage());
	}

	@Test
	public void onlyALeadingDbSegmentIsSkipped() throws Exception {
		// The collection named db inside mei separates the leading /db from an inner db segment.
		store(createCollection(mei, "db"), "inner.xml", "XMLResource", "<inner/>");
		RemoteConnection connection = Activator.getDefault().getDatabaseConnection();
		assertEquals("<inner/>", Utils.getDocItem(new Path("/db/mei/db/inner.xml"), connection).getResource().getContent());
		// Without the leading db segment, the path gives the same segments mei, db and inner.xml,
		// and so the same document.
		assertEquals("<inner/>", Utils.getDocItem(new Path("/mei/db/inner.xml"), connection).getResource().getContent());
		// A path with no segments names no document, which gives null rather than an exception.
		assertNull(Utils.getDocItem(Path.ROOT, connection));
	}

	@Test
	public void validTextIsStoredWhenTheStreamCloses() throws Exception {
		String text = Files.readString(Paths.get("data/song.xml")).replace("C4", "G4");
		edit("/db/mei/song.xml", text);
		StringBuilder task = new StringBuilder();
		IFileStore store = getStore("/db/mei/song.xml");
		// The anonymous monitor records the task name that the store begins, to check it against
		// the file name.
		try (OutputStream out = store.openOutputStream(EFS.NONE, new NullProgressMonitor() {

			@Override
			public void beginTask(String name, int totalWork) {
				task.append(name);
			}
		})) {
			out.write(text.getBytes(UTF_8));
		}
		assertEquals("Saving 'song.xml'", task.toString());
		// This reads the server's copy again, which shows the text reached the database when the
		// stream closed.
		assertTrue(read(store).contains("<note>G4</note>"));
	}

	@Test
	public void invalidTextIsRefusedWithTheReportsFirstMessage() throws Exception {
		Object stored = mei.getResource("song.xml").getContent();
		edit("/db/mei/song.xml", Files.readString(Paths.get("data/invalid.xml")));
		// The refusal comes from openOutputStream itself, before any byte is written.
		CoreException e = assertThrows(CoreException.class, () -> getStore("/db/mei/song.xml").openOutputStream(EFS.NONE, null));
		assertTrue(e.getMessage(), e.getMessage().startsWith("\n\"cvc-complex-type.2.4.a: Invalid content was found starting with element"));
		// A refused save leaves the stored document as it was.
		assertEquals(stored, mei.getResource("song.xml").getContent());
	}

	@Test
	public void saveValidatesOnlyTheTextOfTheDocumentsOwnEditor() throws Exception {
		// The open editor holds other.xml, so its URI does not match the store being saved.
		edit("/db/mei/other.xml", Files.readString(Paths.get("data/song.xml")));
		CoreException e = assertThrows(CoreException.class, () -> getStore("/db/mei/song.xml").openOutputStream(EFS.NONE, null));
		assertEquals(Messages.ExistFileStore_7, e.getMessage());
	}

	@Test
	public void closeFailsWhenTheDocumentCannotBeStored() throws Exception {
		edit("/db/mei/missing.xml", Files.readString(Paths.get("data/song.xml")));
		// Opening succeeds because the text is valid; the failure shows only at close, when
		// missing.xml cannot be stored.
		OutputStream out = getStore("/db/mei/missing.xml").openOutputStream(EFS.NONE, null);
		out.write(EclipseHost.EDITOR_DOCUMENT.get().getBytes(UTF_8));
		assertThrows(IOException.class, out::close);
	}
}
