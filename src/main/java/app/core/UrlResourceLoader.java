/*
 * Opens named resources relative to a base ResourcePath. A failed open prints its stack trace and
 * returns null. MIME type, property and listing queries all return null.
 */
package app.core;

import java.io.InputStream;

public class UrlResourceLoader implements ResourceSource {
	private ResourcePath url;

	public UrlResourceLoader(ResourcePath url) {
		this.url = url;
	}

	public InputStream openStream(String name) {
		try {
			return new ResourcePath(url, name).openInputStream();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public String getMimeType(String name) {
		return null;
	}

	public ResourcePath getUrl() {
		return url;
	}
	
	public String getProperty(String name){
		return null;
	}
	
	public String[] listResources(String subPath) {
		return null;
	}

}
