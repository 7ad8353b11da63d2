package app.core;

/**
 * Maps each key in keys to the character at the same place in chars.
 */
public class KeyboardLayout {
	private String language;
	private String keys;
	private String chars;

	public KeyboardLayout(String language, String keys, String chars) {
		this.language = language;
		this.keys = keys;
		this.chars = chars;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * A character that is not a key of this layout stays as it is.
	 */
	public char map(char c) {
		// With keys "abc" and chars "xyz", 'b' maps to 'y'.
		int i = keys.indexOf(c);
		return i < 0 ? c : chars.charAt(i);
	}
}
