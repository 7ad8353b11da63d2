/*
 * Padding on four sides, all starting at one value.
 */
package app.core;

public class Style {
	public int topPadding, bottomPadding, leftPadding, rightPadding;

	public Style(int padding) {
		topPadding = bottomPadding = leftPadding = rightPadding = padding;
	}
}
