package app.core;

/**
 * A character drawn by a Font.
 */
public class Icon {
	/**
	 * These fields are package-private. The renderer draws index as a character.
	 */
	Font renderer;
	int index;

	public Icon(Font renderer, int index) {
		this.renderer = renderer;
		this.index = index;
	}
}
