/*
 * Stand-in for Eclipse, not part of the plug-in: it does the host's part and no more. It starts the bundles,
 * finds the file system of a URI's scheme in plugin.xml, and reads a document through its store and saves
 * it as the text editor does, with the given text as the document of its editor.
 */
package de.dordavan.stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileSystem;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.Document;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.exist.eclipse.preferences.ExistPreferences;
import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EclipseHost {

	/** The document of the one open text editor */
	public static final Document	EDITOR_DOCUMENT	= new Document();

	/** The URI of the editor's input */
	public static URI				editorURI;

	/**
	 * The workbench, which is also its active window and page, the page's one text editor, its reference and
	 * input, and the editor's document provider. Outside a running Eclipse, PlatformUI has no workbench.
	 */
	private static final IWorkbench	WORKBENCH		= (IWorkbench) Proxy.newProxyInstance(EclipseHost.class.getClassLoader(),
			new Class<?>[] { IWorkbench.class, IWorkbenchWindow.class, IWorkbenchPage.class, ITextEditor.class, IEditorReference.class, IURIEditorInput.class, IDocumentProvider.class },
			(proxy, method, args) -> switch (method.getName()) {
				case "getDocument" -> EDITOR_DOCUMENT;
				case "getURI" -> editorURI;
				case "getEditorReferences" -> new IEditorReference[] { (IEditorReference) proxy };
				default -> proxy;
			});

	/** Starts the editor bundle and this plug-in, as Eclipse does. */
	public static void startBundles() throws Exception {
		BundleContext context = (BundleContext) Proxy.newProxyInstance(EclipseHost.class.getClassLoader(), new Class<?>[] { BundleContext.class }, (proxy, method, args) -> null);
		new de.dordavan.editor.Activator().start(context);
		new de.dordavan.efs.exist.Activator() {

			@Override
			public IWorkbench getWorkbench() {
				return WORKBENCH;
			}
		}.start(context);
	}

	/** Creates the file system that plugin.xml names for the scheme, as EFS does. */
	public static FileSystem getFileSystem(String scheme) throws Exception {
		NodeList systems = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(EclipseHost.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("filesystem");
		for (int i = 0; i < systems.getLength(); i++) {
			Element system = (Element) systems.item(i);
			if (system.getAttribute("scheme").equals(scheme)) {
				String run = ((Element) system.getElementsByTagName("run").item(0)).getAttribute("class");
				FileSystem fileSystem = (FileSystem) Class.forName(run).getDeclaredConstructor().newInstance();
				fileSystem.initialize(scheme);
				return fileSystem;
			}
		}
		throw new IllegalArgumentException("No file system for the scheme " + scheme);
	}

	/**
	 * Prints the info and the content of the document at the URI given first; where a file is given too,
	 * saves its text.
	 */
	public static void main(String[] args) throws Exception {
		startBundles();
		URI uri = URI.create(args[0]);
		IFileStore store = getFileSystem(uri.getScheme()).getStore(uri);
		IFileInfo info = store.fetchInfo();
		System.out.println(info.getName() + ": exists " + info.exists() + ", directory " + info.isDirectory() + ", last modified " + new Date(info.getLastModified()));
		try (InputStream in = store.openInputStream(EFS.NONE, null)) {
			System.out.println(new String(in.readAllBytes(), ExistPreferences.getEncoding()));
		}
		if (args.length > 1) {
			editorURI = uri;
			EDITOR_DOCUMENT.set(Files.readString(Paths.get(args[1])));
			try (OutputStream out = store.openOutputStream(EFS.NONE, null)) {
				out.write(EDITOR_DOCUMENT.get().getBytes(StandardCharsets.UTF_8));
				System.out.println("Saved " + args[1] + " to " + uri);
			}
			catch (CoreException e) {
				System.out.println("Refused: " + e.getMessage());
			}
		}
	}
}
