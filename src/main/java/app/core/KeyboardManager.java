/*
 * Loads the keyboard layouts once, at construction, into a list kept sorted by language, and
 * tracks the current layout, which starts as the first one. setLanguage changes the current layout
 * and repaints the widget it is given. Any exception while loading is logged, and if no layouts
 * were loaded, current stays null.
 */
package app.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The keyboards of /keyboards.txt, lines "LANGUAGE=KEYS CHARS", in order of language name.
 */
public class KeyboardManager {
	private Vector keyboards = new Vector();
	private KeyboardLayout current;

	public KeyboardManager() {
		try {
			Hashtable lines = StringUtil.readProperties(new ResourcePath("/keyboards.txt").openInputStream());
			for (Enumeration e = lines.keys(); e.hasMoreElements();) {
				String language = (String) e.nextElement();
				String layout = (String) lines.get(language);
				int space = layout.indexOf(' ');
				int i = 0;
				// Insertion sort: each language goes before the first one greater than it, so the
				// order holds whatever order the Hashtable yields.
				while (i < keyboards.size() && ((KeyboardLayout) keyboards.elementAt(i)).getLanguage().compareTo(language) < 0)
					i++;
				// A value without a space gives a layout with empty keys, which maps no character.
				keyboards.insertElementAt(new KeyboardLayout(language, space < 0 ? "" : layout.substring(0, space),
						space < 0 ? "" : layout.substring(space + 1)), i);
			}
		} catch (Exception e) {
			Logger.log("KeyboardManager", null, e);
		}
		if (!keyboards.isEmpty())
			current = (KeyboardLayout) keyboards.firstElement();
	}

	/**
	 * Null for an unknown language.
	 */
	public KeyboardLayout getKeyboard(String language) {
		for (int i = 0; i < keyboards.size(); i++) {
			KeyboardLayout k = (KeyboardLayout) keyboards.elementAt(i);
			if (k.getLanguage().equals(language))
				return k;
		}
		return null;
	}

	public KeyboardLayout[] getKeyboards() {
		KeyboardLayout[] result = new KeyboardLayout[keyboards.size()];
		keyboards.copyInto(result);
		return result;
	}

	public KeyboardLayout getCurrent() {
		return current;
	}

	public void setLanguage(String language, Widget target) {
		// An unknown language leaves current null.
		current = getKeyboard(language);
		target.repaint();
	}
}
