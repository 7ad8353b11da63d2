/*
 * Panel that records each added widget in its own array as well as adding it as a panel child. Its
 * menu action pops from that array alone, leaving the panel's children as they are.
 */
package app.core;

/**
 * Panel that keeps its added widgets as a stack.
 */
public class WidgetStack extends Panel {
	private Widget[] widgets;

	public WidgetStack() {
		super(null, false);
		widgets = new Widget[0];
		setMenuAction(new PopAction());
	}

	public void goBack() {
		back();
	}

	public void goForward() {
		forward();
	}

	public void addWidget(Widget w) {
		Widget[] temp = new Widget[widgets.length + 1];
		System.arraycopy(widgets, 0, temp, 0, widgets.length);
		temp[widgets.length] = w;
		widgets = temp;
		super.addWidget(w);
	}

	public void popLast(int no) {
		for (int i = 0; i < no; i++) {
			removeLastWidget();
		}
	}

	public int getWidgetCount() {
		return widgets.length;
	}

	private class PopAction implements MenuAction {
		public String getLabel() {
			return null;
		}

		public boolean isSelectable() {
			return false;
		}

		public boolean isRemovable() {
			// Removal is offered only while at least two widgets are stored. pop relies on this to
			// leave one widget behind to return.
			return widgets.length > 1;
		}

		public Widget getWidget() {
			return null;
		}

		/**
		 * Shrinks the array by one and returns the widget now on top. Example: with A, B, C
		 * stored, it keeps A, B and returns B.
		 */
		public Widget pop() {
			Widget[] temp = new Widget[widgets.length - 1];
			System.arraycopy(widgets, 0, temp, 0, temp.length);
			widgets = temp;
			return widgets[widgets.length - 1];
		}
	}
}
