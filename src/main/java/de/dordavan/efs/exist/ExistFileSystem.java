/*
 * Writable Eclipse file system that refuses deletion; each URI yields a fresh parentless store
 * named root.
 */
package de.dordavan.efs.exist;

import java.net.URI;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileSystem;

public class ExistFileSystem extends FileSystem {

	@Override
	public boolean canDelete() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public IFileStore getStore(URI uri) {
		try {
			return new ExistFileStore("root", null, uri);
		}
		catch (Exception e) {
			// getStore declares no checked exceptions, so any construction failure is rethrown
			// wrapped and unchecked.
			throw new RuntimeException(e);
		}
	}

}
