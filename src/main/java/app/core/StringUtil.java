/*
 * Plain string splitting and a minimal key=value reader over a UTF-8 stream.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class StringUtil {
	/**
	 * Empty parts are kept, and the result has one more element than there are separator matches:
	 * split("a,,b", ",") gives "a", "", "b", and splitting "" gives one empty string.
	 */
	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int start = 0, end;
		while ((end = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, end));
			start = end + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Reads UTF-8 "key=value" lines. Lines without "=" are skipped.
	 */
	public static Hashtable readProperties(InputStream in) throws IOException {
		Hashtable properties = new Hashtable();
		Utf8StreamReader reader = new Utf8StreamReader(in);
		StringBuffer text = new StringBuffer();
		int c;
		while ((c = reader.read()) != -1)
			text.append((char) c);
		reader.close();
		String[] lines = split(text.toString(), "\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			int eq = line.indexOf('=');
			// eq > 0 also drops lines that start with "=", and a later duplicate key replaces an
			// earlier one.
			if (eq > 0)
				properties.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		return properties;
	}
}
