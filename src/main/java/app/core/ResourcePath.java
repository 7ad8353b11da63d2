package app.core;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * A resource path: a class resource when it starts with "/", else a URL for Connector.
 */
public class ResourcePath {
	private String path;

	public ResourcePath(String path) {
		this.path = path;
	}

	/**
	 * A name with a scheme or a leading "/" stands alone; else it replaces the part of base after
	 * its last "/".
	 */
	public ResourcePath(ResourcePath base, String name) {
		// A ':' after the first character marks a scheme.
		if (name.startsWith("/") || name.indexOf(':') > 0)
			path = name;
		else
			path = base.path.substring(0, base.path.lastIndexOf('/') + 1) + name;
	}

	/**
	 * Null for a missing class resource. A folder path such as "/.self/" opens the archive
	 * resource that holds the folder.
	 */
	public InputStream openInputStream() throws IOException {
		if (path.startsWith("/")) {
			// The trailing "/" is dropped, so "/.self/" opens "/.self".
			String name = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
			return ResourcePath.class.getResourceAsStream(name);
		}
		return Connector.openInputStream(path);
	}
}
