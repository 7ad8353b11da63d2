/*
 * Plain holder for one character, its font, position and size.
 */
package app.core;

class CharCell {
  public int x, y;
  public int width, height;
  public char ch;
  public Font font;
}
