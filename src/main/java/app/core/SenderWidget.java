/*
 * Builds the send form as Panel children, then runs Bluetooth discovery in two phases. A general
 * inquiry collects devices, and after it completes, each device's services are searched for Object
 * Push one at a time, with searchNext taking the next device when a search ends or fails. Each
 * service found adds a BluetoothSender row. The sender calls back getContents for what to send,
 * start, which cancels an inquiry still running, and finish, which repaints. If Bluetooth cannot
 * start, an error text row is added instead.
 */
package app.core;

import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * The send page: a help text, the files to send, their type and description, and whether to send
 * the application itself, then one BluetoothSender row per device that offers OBEX Object Push.
 */
public class SenderWidget extends Panel implements SenderListener, EntryListener, DiscoveryListener {
	/**
	 * 0x1105 is the standard Bluetooth short UUID of the OBEX Object Push profile.
	 */
	private static final UUID OBJECT_PUSH = new UUID(0x1105);
	private CustomWidget help;
	private LanguageWidget file;
	private LanguageWidget type;
	private LanguageWidget description;
	private LanguageWidget self;
	private DiscoveryAgent agent;
	/**
	 * Set from the result of startInquiry and cleared in inquiryCompleted; start() cancels only
	 * while it is true.
	 */
	private boolean inquiring;
	/** Devices found by the inquiry whose services are still to be searched, one after the other. */
	private Vector devices = new Vector();

	public SenderWidget() {
		super(null, true);
		Messages messages = Messages.getInstance();
		help = new TextTransferItem(null, messages.getString("send.help"));
		file = new LanguageWidget(new TextField(messages.getString("file")), "file", help, "en");
		type = new LanguageWidget(new ComboBox(new ListItem[] {
				new ListItem("application/octet-stream", "application/octet-stream"),
				new ListItem("text/plain", "text/plain"),
				new ListItem("image/jpeg", "image/jpeg"),
				new ListItem("audio/mpeg", "audio/mpeg") }), "type", null, null);
		description = new LanguageWidget(new TextField(messages.getString("description")), "description", help, "fa,en");
		self = new LanguageWidget(new CheckBox(messages.getString("self")), "self", null, null);
		addWidget(help);
		addWidget(file);
		addWidget(type);
		addWidget(description);
		addWidget(self);
		try {
			agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
			// startInquiry reports whether the inquiry started, and only then is inquiryCompleted
			// expected to begin the service searches.
			inquiring = agent.startInquiry(DiscoveryAgent.GIAC, this);
		} catch (BluetoothStateException e) {
			Logger.log("SenderWidget", "Bluetooth", e);
			addWidget(new TextTransferItem(null, e.getMessage() == null ? messages.getString("error") : e.getMessage()));
		}
	}

	/**
	 * One entry per path of the file field, and the application itself when checked.
	 */
	public Vector getContents() {
		Vector contents = new Vector();
		// Paths are comma separated; each is trimmed, and blank ones, such as the empty part after
		// "a.txt, ", are skipped.
		String[] paths = StringUtil.split(file.getValue(), ",");
		for (int i = 0; i < paths.length; i++) {
			String path = paths[i].trim();
			// The name is the part after the last "/": "/x/y.txt" gives "y.txt", and a path with
			// no "/" gives the whole path, since -1 + 1 is 0.
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.length() > 0)
				contents.addElement(new FileEntry(path, name, type.getValue(), description.getValue(), name, 0));
		}
		if ("true".equals(self.getValue())) {
			String name = Messages.getInstance().getString("app.file");
			// A null path stands for the application's own file, named by the app.file message.
			contents.addElement(new FileEntry(null, name, "application/java-archive", description.getValue(), name, 0));
		}
		return contents;
	}

	public EntryListener getCallback() {
		return this;
	}

	public void start(BluetoothSender s) {
		if (inquiring)
			agent.cancelInquiry(this);
	}

	public void finish(BluetoothSender s) {
		repaint();
	}

	public void onEntry(FileEntry entry) {
		Logger.log("SenderWidget", "sent " + entry.getName(), null);
	}

	public void onError(Exception e) {
		Logger.log("SenderWidget", "error", e);
	}

	public void onFailure(Exception e) {
		Logger.log("SenderWidget", "failure", e);
	}

	public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
		devices.addElement(device);
	}

	public void inquiryCompleted(int discType) {
		inquiring = false;
		searchNext();
	}

	private void searchNext() {
		if (devices.isEmpty())
			return;
		// Takes the head of the queue, so devices are searched in the order they were discovered.
		RemoteDevice device = (RemoteDevice) devices.elementAt(0);
		devices.removeElementAt(0);
		try {
			agent.searchServices(null, new UUID[] { OBJECT_PUSH }, device, this);
		} catch (BluetoothStateException e) {
			Logger.log("SenderWidget", "search", e);
			// A failed start moves straight on to the next device, so one device that cannot be
			// searched does not stop the chain.
			searchNext();
		}
	}

	public void servicesDiscovered(int transID, ServiceRecord[] records) {
		// The row connects through the first record's URL, which asks for neither authentication
		// nor encryption and does not require the master role.
		addWidget(new BluetoothSender(this, records[0].getHostDevice(),
				records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false)));
	}

	public void serviceSearchCompleted(int transID, int respCode) {
		// Runs after every search, whether or not anything was found, so the queue is drained one
		// device at a time.
		searchNext();
	}
}
