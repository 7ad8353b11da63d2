/*
 * Decides for a Panel whether removal is allowed and which widget then gets the focus.
 */
package app.core;

public interface MenuAction {
	public boolean isRemovable();

	public Widget pop();
}
