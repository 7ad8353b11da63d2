package app.core;

import java.io.InputStream;

/**
 * A place resources are read from by name.
 */
public interface ResourceSource {
	/**
	 * Resources are read by name, together with their type, properties and listings.
	 */
	public InputStream openStream(String name);

	public String getMimeType(String name);

	public ResourcePath getUrl();

	public String getProperty(String name);

	public String[] listResources(String subPath);
}
