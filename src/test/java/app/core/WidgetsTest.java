/*
 * Checks widgets on the headless test device. It compares painted pixels of the progress bar,
 * action and focus on key and pointer input, stack popping, and the language and value handling of
 * LanguageWidget. It also covers text wrapping, screen size, a controller message and back, and
 * focus moves in nested and wrapping panels.
 */
package app.core;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import ketabche.TANZV2;

public class WidgetsTest {
	@BeforeClass
	public static void device() {
		TestDevice.install();
	}

	/**
	 * Paints into an image of the widget's size and masks off alpha, so the assertions compare RGB
	 * only.
	 */
	static int[] paint(Widget w) {
		Image image = Image.createImage(w.getWidth(), w.getHeight());
		w.paint(image.getGraphics());
		int[] rgb = new int[w.getWidth() * w.getHeight()];
		image.getRGB(rgb, 0, w.getWidth(), 0, 0, w.getWidth(), w.getHeight());
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xffffff;
		return rgb;
	}

	static class Actions implements SendCallback {
		int count;

		public void onAction(ActionEvent e) {
			count++;
		}
	}

	static Panel panel(boolean wrap, Widget[] children) {
		Panel panel = new Panel(null, wrap);
		for (int i = 0; i < children.length; i++)
			panel.addWidget(children[i]);
		// Bounds are set after the children are added.
		panel.setBounds(new Point(0, 0), new Dimension(104, 200));
		return panel;
	}

	@Test
	public void progressBarFillsItsPercentFromTheLeadingEdgeInThemeColours() {
		ProgressWidget w = new ProgressWidget();
		w.setBounds(new Point(0, 0), new Dimension(104, 20));
		w.setPercent(40);
		// inner bounds: x 2 to 101
		int[] rgb = paint(w);
		// Row 10: 40 percent of the 100-pixel inner width is 40 pixels, so x 2 to 41 are filled
		// and x 42 is background.
		assertEquals(0x70b0ff, rgb[10 * 104 + 2]);
		assertEquals(0x70b0ff, rgb[10 * 104 + 41]);
		assertEquals(0xe0e0e0, rgb[10 * 104 + 42]);
		// Right to left moves the 40 filled pixels to x 62 to 101; focused, the unfilled pixel at
		// 61 is expected in 0xa0c4ff.
		w.setDirection(1);
		w.setFocused(true);
		rgb = paint(w);
		assertEquals(0xa0c4ff, rgb[10 * 104 + 61]);
		assertEquals(0x70b0ff, rgb[10 * 104 + 62]);
		assertEquals(0x70b0ff, rgb[10 * 104 + 101]);
		assertEquals(0x2713, Defaults.theme.getIcon("PROCESS-SUCCESS").index);
	}

	@Test
	public void progressWidgetActsOnceOnFireAndOnceOnAClick() {
		ProgressWidget w = new ProgressWidget();
		Actions actions = new Actions();
		w.setCallback(actions);
		Panel panel = panel(false, new Widget[] { new CheckBox("above"), w });
		w.onKeyEvent(1, -5, Canvas.FIRE, false);
		assertEquals(1, actions.count);
		Pointer.Owner owner = new Pointer.Owner();
		int y = w.getBounds().getY() + 2;
		// y is w's top plus 2 in panel coordinates, below the check box above. The press and
		// release there make the second action and leave w focused.
		panel.pointerEvent(5, 10, y, 0, owner);
		panel.pointerEvent(6, 10, y, 0, owner);
		assertEquals(2, actions.count);
		assertTrue(w.isFocused());
	}

	@Test
	public void widgetStackPopsDownToOneWidget() {
		WidgetStack stack = new WidgetStack();
		Widget a = new CheckBox("a"), b = new CheckBox("b");
		stack.addWidget(a);
		stack.addWidget(b);
		stack.addWidget(new CheckBox("c"));
		assertEquals(3, stack.getWidgetCount());
		stack.removeLastWidget();
		assertEquals(2, stack.getWidgetCount());
		// The child list shrinks with the widget count, and focus returns to the new top widget b.
		assertEquals(2, stack.children.size());
		assertTrue(b.isFocused());
		// From two widgets popLast(2) leaves one, and focus returns to a.
		stack.popLast(2);
		assertEquals(1, stack.getWidgetCount());
		assertEquals(1, stack.children.size());
		assertTrue(a.isFocused());
	}

	@Test
	public void languageWidgetGivesATextFieldItsKeyboardsAndDirection() {
		TextField field = new TextField("label");
		// The language list "fa,en" makes the field right to left from the start.
		LanguageWidget description = new LanguageWidget(field, "description", new TextTransferItem(null, "help"), "fa,en");
		assertTrue(field.isRightToLeft());
		// Set to en here, yet moving focus into the widget with DOWN is expected to make fa
		// current again.
		TANZV2.keyboardManager.setLanguage("en", field);
		Panel panel = panel(false, new Widget[] { new CheckBox("first"), description });
		panel.onKeyEvent(1, -2, Canvas.DOWN, false);
		assertEquals("fa", TANZV2.keyboardManager.getCurrent().getLanguage());
		panel.onKeyEvent(1, 's', 0, false);
		panel.onKeyEvent(1, '#', 0, false);
		panel.onKeyEvent(1, 's', 0, false);
		panel.onKeyEvent(1, -8, 0, false);
		panel.onKeyEvent(1, 'l', 0, false);
		// The expected value holds if 's' types U+0633 under fa, '#' switches to en, and -8 erases
		// the second 's' before 'l'.
		assertEquals("\u0633l", description.getValue());
	}

	@Test
	public void languageWidgetValuesOfComboBoxAndCheckBox() {
		LanguageWidget type = new LanguageWidget(new ComboBox(new ListItem[] { new ListItem("A", "a"),
				new ListItem("B", "b") }), "type", null, null);
		// Each value is null until the first fire; the combo then takes its first item and RIGHT
		// and LEFT step between items, while the check box toggles between "true" and "false".
		assertNull(type.getValue());
		type.onKeyEvent(1, -5, Canvas.FIRE, false);
		assertEquals("a", type.getValue());
		type.onKeyEvent(1, -4, Canvas.RIGHT, false);
		assertEquals("b", type.getValue());
		type.onKeyEvent(1, -3, Canvas.LEFT, false);
		assertEquals("a", type.getValue());
		LanguageWidget self = new LanguageWidget(new CheckBox("self"), "self", null, null);
		assertNull(self.getValue());
		self.onKeyEvent(1, -5, Canvas.FIRE, false);
		assertEquals("true", self.getValue());
		self.onKeyEvent(1, -5, Canvas.FIRE, false);
		assertEquals("false", self.getValue());
	}

	@Test
	public void textTransferItemShowsDecodedLinesWrappedToTheWidth() {
		// Entities are decoded and <br> splits lines; at width 40 the lines wrap, giving more
		// lines and a taller measure than at 1000.
		TextTransferItem item = new TextTransferItem(null, "one &lt;two&gt; three<br>four &amp; five");
		assertEquals(2, item.lines(1000).size());
		assertEquals("one <two> three", item.lines(1000).elementAt(0));
		assertEquals("four & five", item.lines(1000).elementAt(1));
		assertTrue(item.lines(40).size() > 2);
		assertTrue(item.measureHeight(40) > item.measureHeight(1000));
	}

	@Test
	public void fullScreenCanvasReportsTheWholeScreen() {
		Dimension size = new FullScreenCanvas().getScreenSize();
		// Matches the 176x220 screen of the test device.
		assertEquals(176, size.width);
		assertEquals(220, size.height);
	}

	@Test
	public void controllerShowsAMessageAndBackRemovesIt() {
		WidgetStack root = new WidgetStack();
		root.addWidget(new SenderWidget());
		Controller controller = new Controller(null, root);
		// The message command pushes a TextTransferItem on top of the send page and focuses it,
		// and commandAction with a null command backs out of it.
		controller.processCommand("c:message1:Hello");
		assertEquals(2, root.getWidgetCount());
		TextTransferItem item = (TextTransferItem) root.children.lastElement();
		assertTrue(item.isFocused());
		assertEquals("Hello", item.lines(1000).elementAt(0));
		controller.commandAction(null, controller);
		assertEquals(1, root.getWidgetCount());
		assertEquals(1, root.children.size());
	}

	@Test
	public void panelMovesTheFocusWithUpAndDownAndWrapsOnlyWhenAsked() {
		// Without wrap neither assertion holds; with wrap, UP reaches b and DOWN from b comes back
		// to a.
		for (int wrap = 0; wrap < 2; wrap++) {
			Widget a = new CheckBox("a"), b = new CheckBox("b");
			Panel panel = panel(wrap == 1, new Widget[] { a, b });
			panel.onKeyEvent(1, -1, Canvas.UP, false);
			assertEquals(wrap == 1, b.isFocused());
			panel.onKeyEvent(1, -2, Canvas.DOWN, false);
			assertEquals(wrap == 1, a.isFocused());
		}
	}

	@Test
	public void focusedChildPanelGetsEveryKey() {
		Widget a = new CheckBox("a"), b = new CheckBox("b"), c = new CheckBox("c");
		Panel inner = panel(false, new Widget[] { a, b });
		// DOWN on the outer panel is handled by the focused inner panel, which moves to b, so c
		// does not get the focus.
		panel(false, new Widget[] { inner, c }).onKeyEvent(1, -2, Canvas.DOWN, false);
		assertTrue(b.isFocused());
		assertFalse(c.isFocused());
	}

	@Test
	public void focusedFiresOncePerChange() {
		final int[] fired = new int[1];
		Widget w = new Widget();
		w.addPropertyListener(new PropertyListener() {
			public void propertyChanged(Object sender, String property) {
				if ("Focused".equals(property))
					fired[0]++;
			}
		});
		w.setFocused(true);
		// The repeated true fires nothing, as the count stays 1.
		w.setFocused(true);
		assertEquals(1, fired[0]);
		w.setFocused(false);
		assertEquals(2, fired[0]);
	}
}
