/*
 * Mutable integer rectangle with value equality, point hit tests and an in-place union. contains
 * tests against the rectangle's own x and y. containsLocal and encloses take coordinates relative
 * to its corner, so they ignore x and y. The point tests include the near edges and exclude the
 * far ones.
 */
package app.core;

public class Rect {
	private int x, y, width, height;
	public static final Rect EMPTY = new Rect(0, 0, 0, 0);

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Grows this rect to the smallest box covering both. The far edges are taken before x and y
	 * change. Example: 0,0,10,10 joined with 5,5,10,10 gives 0,0,15,15. A zero-size r still
	 * stretches the bounds to reach its position.
	 */
	public void union(Rect r) {
		int r1 = Math.max(x + width, r.x + r.width);
		int b1 = Math.max(y + height, r.y + r.height);
		x = Math.min(x, r.x);
		y = Math.min(y, r.y);
		width = r1 - x;
		height = b1 - y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean contains(int x, int y) {
		return x >= this.x &&
			x < this.x + width &&
			y >= this.y &&
			y < this.y + height;
	}

	/**
	 * r is read in this rect's local coordinates. It must start at or past 0, 0, and its far edges
	 * must fit within width and height.
	 */
	public boolean encloses(Rect r) {
		// The far edges may equal width and height: a 10 by 10 rect encloses 0,0,10,10.
		return r.x >= 0 && r.y >= 0 && r.x + r.width <= width && r.y + r.height <= height;
	}

	public boolean containsLocal(int x, int y) {
		return x >= 0 &&
			x < width &&
			y >= 0 &&
			y < height;
	}

	public String toString() {
		return "Rectangle["+x+","+y+","+width+","+height+"]";
	}

	public boolean equals(Object o) {
		if (!(o instanceof Rect)) {
			return false;
		}
		Rect r = (Rect)o;
		return x == r.x && y == r.y && width == r.width && height == r.height;
	}

	public int hashCode() {
		int hash = 7;
		// Each field is folded in with multiplier 59 starting from 7, so equal rects always hash
		// alike.
		hash = 59 * hash + this.x;
		hash = 59 * hash + this.y;
		hash = 59 * hash + this.width;
		hash = 59 * hash + this.height;
		return hash;
	}
}
