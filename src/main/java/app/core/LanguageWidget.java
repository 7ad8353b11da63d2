/*
 * Wraps one widget as its only child, gives it a name, and reads the wrapped widget's current
 * value as a string. For a text field, the constructor attaches keyboards. With a comma-separated
 * language list, it attaches each listed keyboard, and the first language then sets the text
 * direction and becomes the active keyboard language on focus. With no list, it attaches every
 * keyboard the manager holds.
 */
package app.core;

import ketabche.TANZV2;

public class LanguageWidget extends Widget {
	private Widget wrapped;
	private String name;

	public LanguageWidget(Widget w, String name, final CustomWidget customWidget, String langs) {
		this.wrapped = w;
		this.name = name;
		if (w instanceof TextField) {
			TextField textBox = (TextField)w;
			if (langs != null) {
				final String languages[] = StringUtil.split(langs, ",");
				for (int i = 0; i < languages.length; i++) {
					textBox.addKeyboard(TANZV2.keyboardManager.getKeyboard(languages[i]));
				}
				// The listener captures languages and customWidget, so the focus switch always
				// uses the first language given at construction.
				addPropertyListener(new PropertyListener() {
					public void propertyChanged(Object sender, String property) {
						if ("Focused".equals(property)) {
							if (isFocused()) {
								//	set focus language on this textbox
								if (customWidget != null) {
									TANZV2.keyboardManager.setLanguage(languages[0], customWidget);
								}
							}
						}
					}
				});
				// Only en, fa and ar set a direction: en gives 0, while fa and ar give 1. Any
				// other first language leaves the direction unchanged.
				if ("en".equals(languages[0])) {
					textBox.setDirection(0);
				}
				else if ("fa".equals(languages[0]) || "ar".equals(languages[0])) {
					textBox.setDirection(1);
				}
			}
			else {
				KeyboardLayout[] keyboards = TANZV2.keyboardManager.getKeyboards();
				for (int i = 0; i < keyboards.length; i++) {
					textBox.addKeyboard(keyboards[i]);
				}
			}
		}
		addChild(w);
	}

	public Widget getWrapped() {
		return wrapped;
	}

	public String getValue() {
		String value = null;
		if (wrapped instanceof TextField) {
			value = ((TextField)wrapped).getText();
		}
		else if (wrapped instanceof ComboBox) {
			ComboBox comboBox = (ComboBox)wrapped;
			if (comboBox.getValue() != null) {
				value = ((ListItem)comboBox.getValue()).value;
			}
		}
		else if (wrapped instanceof CheckBox) {
			CheckBox checkBox = (CheckBox)wrapped;
			// A check box with state 0 yields null rather than "false".
			if (checkBox.getState() != 0) {
				value = (checkBox.isChecked()) ? "true" : "false";
			}
		}
		return value;
	}

	public String getName() {
		return name;
	}

	public int measureHeight(int width) {
		return wrapped.measureHeight(width);
	}

	public void onEvent(int command, Object param) {
		// On command 8 the wrapped widget is stretched to this widget's full size from 0, 0. Other
		// commands are ignored.
		if (command == 8) {
			wrapped.setBounds(new Point(0, 0), getSize());
		}
	}
}
