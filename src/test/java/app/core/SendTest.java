/*
 * Runs end-to-end sends over BlueCove's in-process emulator. A second emulated stack in this JVM
 * serves OBEX Object Push and records each put's name, type, description and body in received. The
 * tests type into a SenderWidget and fire the device row it adds. The refuse flag makes the
 * receiver reject the connect, received is cleared before each test, and the server stops after
 * all of them.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.Canvas;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

/**
 * Sends from the program's send page to a second emulated device in this JVM.
 */
public class SendTest {
	/** Each put as { name, type, description, bytes }. */
	static Vector received = new Vector();
	/** Whether the receiver refuses the OBEX connect. */
	static volatile boolean refuse;

	@BeforeClass
	public static void devices() throws Exception {
		// The headless device goes in first so the lcdui widgets can be built.
		TestDevice.install();
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.useThreadLocalEmulator();
		// Makes this thread's emulated stack the default, so threads the program starts use the
		// same device as the test thread.
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		// The receiver runs on its own new emulated stack, so sends go between two separate
		// devices.
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
					// 0x1105 is the Bluetooth service class UUID of OBEX Object Push.
					SessionNotifier notifier = (SessionNotifier) MicroeditionConnector.open("btgoep://localhost:"
							+ new UUID(0x1105) + ";name=ObjectPush");
					// Accepts one session after another for the whole run; an IOException ends the
					// loop with a printed trace.
					while (true) {
						notifier.acceptAndOpen(new ServerRequestHandler() {
							public int onConnect(HeaderSet request, HeaderSet reply) {
								// Returning FORBIDDEN here makes the sender's connect fail.
								return refuse ? ResponseCodes.OBEX_HTTP_FORBIDDEN : ResponseCodes.OBEX_HTTP_OK;
							}

							public int onPut(Operation op) {
								try {
									HeaderSet h = op.getReceivedHeaders();
									received.addElement(new Object[] { h.getHeader(HeaderSet.NAME), h.getHeader(HeaderSet.TYPE),
											h.getHeader(HeaderSet.DESCRIPTION), ArchiveTest.readAll(op.openInputStream()) });
									return ResponseCodes.OBEX_HTTP_OK;
								} catch (IOException e) {
									return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
								}
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@AfterClass
	public static void stop() {
		EmulatorTestsHelper.stopInProcessServer();
	}

	@Before
	public void clear() {
		received.removeAllElements();
	}

	/**
	 * Names of the entries reported through onEntry, one per file sent.
	 */
	Vector heard = new Vector();

	/** The send page with its fields typed in, once it shows a device row. */
	BluetoothSender page(String files, int typeSteps, String description, boolean self) throws InterruptedException {
		SenderWidget page = new SenderWidget() {
			public void onEntry(FileEntry entry) {
				heard.addElement(entry.getName());
			}
		};
		page.setBounds(new Point(0, 0), new Dimension(176, 220));
		String[] texts = { files, description };
		for (int field = 0; field < 2; field++)
			for (int i = 0; i < texts[field].length(); i++)
				((Widget) page.children.elementAt(1 + 2 * field)).onKeyEvent(1, texts[field].charAt(i), 0, false);
		for (int i = 0; i < typeSteps; i++)
			((Widget) page.children.elementAt(2)).onKeyEvent(1, -5, Canvas.FIRE, false);
		if (self)
			((Widget) page.children.elementAt(4)).onKeyEvent(1, -5, Canvas.FIRE, false);
		// Waits up to 60 s (600 × 100 ms) for a sixth child, the device row.
		for (int wait = 0; page.children.size() < 6 && wait < 600; wait++)
			Thread.sleep(100);
		// If no row appears in time, elementAt(5) throws and the test fails.
		return (BluetoothSender) page.children.elementAt(5);
	}

	static void send(BluetoothSender row) throws InterruptedException {
		row.onKeyEvent(1, -5, Canvas.FIRE, false);
		// State 1 is taken as sending; waits up to 60 s for it to change, and the tests expect 2
		// after success and 3 after an error.
		for (int wait = 0; row.state == 1 && wait < 600; wait++)
			Thread.sleep(100);
	}

	@Test
	public void sendsEachFileWithItsHeadersAndBytes() throws Exception {
		BluetoothSender row = page("/messages.txt, /theme.txt", 2, "notes", false);
		send(row);
		assertEquals(2, row.state);
		assertEquals(2, received.size());
		String[] names = { "messages.txt", "theme.txt" };
		for (int i = 0; i < 2; i++) {
			Object[] put = (Object[]) received.elementAt(i);
			assertEquals(names[i], put[0]);
			assertEquals("text/plain", put[1]);
			assertEquals("notes", put[2]);
			// Each body must match the same resource read from the classpath.
			assertArrayEquals(ArchiveTest.readAll(getClass().getResourceAsStream("/" + names[i])), (byte[]) put[3]);
		}
		assertEquals(2, heard.size());
	}

	@Test
	public void sendsTheApplicationAsTheSelfArchiveInAJar() throws Exception {
		// With empty fields and self ticked, the application goes out as a single jar put.
		send(page("", 0, "", true));
		assertEquals(1, received.size());
		Object[] put = (Object[]) received.elementAt(0);
		assertEquals("application/java-archive", put[1]);
		ArchiveReader self = new ArchiveReader(new ResourcePath("/.self"));
		Vector names = new Vector();
		for (Enumeration e = self.entries(); e.hasMoreElements();)
			names.addElement(e.nextElement());
		ZipInputStream jar = new ZipInputStream(new java.io.ByteArrayInputStream((byte[]) put[3]));
		ZipEntry entry = jar.getNextEntry();
		// The manifest must come first, as JarInputStream expects it there.
		assertEquals("META-INF/MANIFEST.MF", entry.getName());
		for (; entry != null; entry = jar.getNextEntry()) {
			// removeElement fails on a name that is not in the archive or that appears twice. An
			// empty list at the end shows that no entry was left out.
			assertTrue(names.removeElement(entry.getName()));
			assertArrayEquals(ArchiveTest.readAll(self.openStream(entry.getName())), ArchiveTest.readAll(jar));
		}
		assertTrue(names.isEmpty());
	}

	@Test
	public void refusedConnectOrMissingFileEndsTheRowInErrorAndPutsNothing() throws Exception {
		// The second send, with refuse off, still ends in error because "/no-such-file" cannot be
		// read, and neither send puts anything.
		BluetoothSender row = page("/no-such-file,/theme.txt", 0, "", false);
		refuse = true;
		send(row);
		refuse = false;
		assertEquals(3, row.state);
		send(row);
		assertEquals(3, row.state);
		assertEquals(0, received.size());
	}
}
