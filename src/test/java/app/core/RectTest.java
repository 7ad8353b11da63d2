/*
 * Checks Rect: union grows the rectangle to cover both, contains treats the right edge as outside,
 * and containsLocal tests a point relative to the rectangle's own corner.
 */
package app.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class RectTest {
	@Test
	public void unionContainsAndContainsLocal() {
		Rect r = new Rect(0, 0, 10, 10);
		r.union(new Rect(5, 5, 10, 10));
		assertEquals(new Rect(0, 0, 15, 15), r);
		Rect s = new Rect(10, 20, 5, 5);
		assertTrue(s.contains(10, 20));
		// The rectangle (10, 20, 5, 5) covers x 10 to 14, so x 15 is outside.
		assertFalse(s.contains(15, 20));
		assertTrue(s.containsLocal(0, 4));
		assertFalse(s.containsLocal(10, 20));
	}
}
