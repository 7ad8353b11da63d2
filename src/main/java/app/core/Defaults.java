/*
 * Process-wide defaults: a grey painter, a 2-pixel padding style, the black system font and the
 * /theme.txt theme.
 */
package app.core;

public class Defaults {
	public static Painter painter = new Painter(0xc0c0c0);
	public static Style style = new Style(2);
	public static Font font = new Font(javax.microedition.lcdui.Font.getDefaultFont(), 0x000000);
	public static Theme theme = new Theme("/theme.txt");
}
