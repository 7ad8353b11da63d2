package app.core;

import java.util.Hashtable;

/**
 * Colours and icons by name, from lines "NAME=RRGGBB" or "NAME=RRGGBB XXXX" (XXXX the hex code of
 * the icon character).
 */
public class Theme {
	private Hashtable entries = new Hashtable();

	public Theme(String resource) {
		try {
			entries = StringUtil.readProperties(new ResourcePath(resource).openInputStream());
		} catch (Exception e) {
			Logger.log("Theme", resource, e);
		}
	}

	/**
	 * A missing name gives Defaults.painter when fallback, else null.
	 */
	public Painter getPainter(String name, boolean fallback) {
		String value = (String) entries.get(name);
		if (value == null)
			return fallback ? Defaults.painter : null;
		// Only the first six characters are parsed, as RRGGBB.
		return new Painter(Integer.parseInt(value.substring(0, 6), 16));
	}

	public Icon getIcon(String name) {
		String value = (String) entries.get(name);
		// The icon code starts at index 7, after the space: "ff0000 e001" gives 0xe001.
		if (value == null || value.length() <= 7)
			return null;
		return new Icon(Defaults.font, Integer.parseInt(value.substring(7).trim(), 16));
	}
}
