/*
 * Stand-in for the other phone, the remote device that receives what the application sends. It
 * starts BlueCove's emulator server (the air between phones), makes its emulated device
 * discoverable, offers OBEX Object Push, saves each put file into FOLDER and prints
 * "received NAME TYPE DESCRIPTION N bytes".
 *
 * Run: java -cp <classpath> stubs/ObexReceiver.java FOLDER
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.MicroeditionConnector;
import com.intel.bluetooth.emu.EmuServer;

public class ObexReceiver {
	public static void main(String[] args) throws Exception {
		final File folder = new File(args[0]);
		folder.mkdirs();
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		EmuServer.main(new String[0]);
		LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
		SessionNotifier notifier = (SessionNotifier) MicroeditionConnector.open("btgoep://localhost:"
				+ new UUID(0x1105) + ";name=ObjectPush");
		System.out.println("ObexReceiver: device " + LocalDevice.getLocalDevice().getBluetoothAddress()
				+ " saves into " + folder.getAbsolutePath());
		while (true) {
			notifier.acceptAndOpen(new ServerRequestHandler() {
				public int onPut(Operation op) {
					try {
						HeaderSet headers = op.getReceivedHeaders();
						String name = new File((String) headers.getHeader(HeaderSet.NAME)).getName();
						InputStream in = op.openInputStream();
						ByteArrayOutputStream data = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int n;
						while ((n = in.read(buffer)) > 0)
							data.write(buffer, 0, n);
						in.close();
						FileOutputStream out = new FileOutputStream(new File(folder, name));
						data.writeTo(out);
						out.close();
						System.out.println("received " + name + " " + headers.getHeader(HeaderSet.TYPE) + " "
								+ headers.getHeader(HeaderSet.DESCRIPTION) + " " + data.size() + " bytes");
						return ResponseCodes.OBEX_HTTP_OK;
					} catch (IOException e) {
						e.printStackTrace();
						return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
					}
				}
			});
		}
	}
}
