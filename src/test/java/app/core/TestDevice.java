/*
 * Installs, once per JVM, a MicroEmulator J2SE device with a no-UI display so lcdui fonts, images
 * and canvases work under plain JUnit. It then creates the keyboard manager that the widgets read
 * from TANZV2. The non-null keyboardManager serves as the installed flag, so a call from a second
 * test class returns early.
 */
package app.core;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import ketabche.TANZV2;

/**
 * A headless MicroEmulator device (176x220) for lcdui fonts, images and canvases, and the
 * program's keyboards.
 */
class TestDevice {
	static void install() {
		if (TANZV2.keyboardManager != null)
			return;
		final DisplayComponent component = new NoUiDisplayComponent();
		final InputMethod inputMethod = new J2SEInputMethod();
		final FontManager fontManager = new J2SEFontManager();
		EmulatorContext context = new EmulatorContext() {
			DeviceDisplay display = new J2SEDeviceDisplay(this);

			public DisplayComponent getDisplayComponent() {
				return component;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return display;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				// Resource names are resolved from the root of the test classpath.
				return TestDevice.class.getResourceAsStream("/" + name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		J2SEDevice device = new J2SEDevice();
		device.init(context);
		DeviceFactory.setDevice(device);
		// Set last, so the early return at the top trips only after the device has been set.
		TANZV2.keyboardManager = new KeyboardManager();
	}
}
