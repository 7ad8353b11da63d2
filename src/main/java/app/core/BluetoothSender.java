/*
 * Shows one remote Bluetooth device as a progress row and pushes the listener's file entries to it
 * over OBEX. A tap goes to onAction, which tells the listener the send has started, marks the row
 * as sending and runs run() on a new thread. run() connects, PUTs each entry and streams either a
 * file read from its path or, for entries with no path, the application's own archive rebuilt as a
 * JAR. While streaming it reports progress through setState, and it calls sender.finish(this) once
 * the send ends, whether it succeeded or failed.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;

import ketabche.TANZV2;

public class BluetoothSender extends ProgressWidget implements SendCallback, Runnable {
	SenderListener sender;
	RemoteDevice remoteDevice;
	/**
	 * Time in milliseconds of the last friendly-name lookup, used to throttle refreshDeviceName.
	 */
	long lastNameLookup;
	String name = null;
	/**
	 * Row status as this class sets it: 0 idle, 1 sending, 2 done, 3 failed. The sender thread
	 * writes it and onAction reads it.
	 */
	int state = 0;
	String obexAddress = null;

	public BluetoothSender(SenderListener sender, RemoteDevice remoteDevice, String obexAddress) {
		this.sender = sender;
		this.remoteDevice = remoteDevice;
		this.obexAddress = obexAddress;
		setLabel(remoteDevice.getBluetoothAddress());
		setCallback(this);
	}

	/**
	 * Theme title and percent change only when the state really changes, so repeated progress
	 * calls skip refreshTheme. States 2 and 3 fix the bar at 100.
	 */
	public void setState(int state, int percent, String text) {
		if (this.state != state) {
			this.state = state;
			switch (state) {
				case 0:
					processActiveTitle = "";
					setPercent(0);
					break;
				case 1:
				case 2:
					processActiveTitle = "PROCESS-SUCCESS";
					setPercent(100);
					break;
				case 3:
					processActiveTitle = "PROCESS-FAIL";
					setPercent(100);
					break;
			}
			refreshTheme();
		}
		// Only the sending state takes the caller's percent, so done and failed rows keep their
		// full bar.
		if (state == 1)
			setPercent(percent);
		// The label prefers the friendly name, then the Bluetooth address, then the bare text. A
		// null text keeps the current label.
		if (text != null) {
			if (name != null)
				setLabel(name + " " + text);
			else {
				if (remoteDevice != null)
					setLabel(remoteDevice.getBluetoothAddress() + " " + text);
				else
					setLabel(text);
			}
		}
		repaint();
	}

	public void run() {
		ClientSession con = null;
		try {
			con = (ClientSession) Connector.open(obexAddress);
			HeaderSet hs = con.createHeaderSet();
			// The same empty header set hs is passed again to disconnect once all entries are
			// sent.
			HeaderSet connStatus = con.connect(hs);
			// 0xA0 is the OBEX success response. For any other response nothing is put, and the
			// row ends in error.
			if (0xa0 == connStatus.getResponseCode()) {
				Vector contents = sender.getContents();
				for (int j = 0; j < contents.size(); j++) {
					FileEntry content = (FileEntry) contents.elementAt(j);
					InputStream in = null;
					// An entry with a null path leaves in as null, which selects the self-archive
					// branch below.
					if (content.getPath() != null) {
						try {
							in = new ResourcePath(content.getPath()).openInputStream();
							if (in == null)
								throw new Exception();
						} catch (Exception ex) {
							Logger.log("SenderWidget", null, ex);
							setState(3, 0, "Error");
							sender.finish(this);
							return;
						}
					}
					HeaderSet header = con.createHeaderSet();
					header.setHeader(HeaderSet.NAME, content.getName());
					if (content.getDescription() != null)
						header.setHeader(HeaderSet.DESCRIPTION, content.getDescription());
					if (content.getType() != null)
						header.setHeader(HeaderSet.TYPE, content.getType());
					// LENGTH is sent only for positive sizes. Zero or negative sizes also switch
					// progress to a KB count.
					if (content.getSize() > 0) {
						header.setHeader(HeaderSet.LENGTH, new Long(content.getSize()));
					}
					Operation op = con.put(header);
					OutputStream out = op.openOutputStream();
					int count;
					if (in == null) {
						// no file path: send the application's own archive as a JAR
						count = 0;
						ZipWriter jar = new ZipWriter(out);
						// The manifest is written first and skipped in the loop below, so it
						// appears once and at the head of the JAR.
						ArchiveReader selfArchive = new ArchiveReader(new ResourcePath("/.self/"), new ArchiveOptions());
						InputStream manifestIn = selfArchive.openStream("META-INF/MANIFEST.MF");
						byte manifestData[] = new byte[manifestIn.available()];
						manifestIn.read(manifestData);
						manifestIn.close();
						jar.addEntry("META-INF/MANIFEST.MF", manifestData);
						out.flush();
						byte[] block = new byte[5120];
						Enumeration e = selfArchive.entries();
						while (e.hasMoreElements()) {
							String path = e.nextElement().toString();
							if (!path.equals("META-INF/MANIFEST.MF")) {
								InputStream data_in = selfArchive.openStream(path);
								// Entries with no data in the archive fall back to the class
								// resource of the same path. With no such resource the entry stays
								// empty.
								if (data_in.available() == 0) {
									InputStream resource = getClass().getResourceAsStream("/" + path);
									if (resource != null)
										data_in = resource;
								}
								// Read to the end, as available() may tell less than the whole entry.
								ByteArrayOutputStream entry = new ByteArrayOutputStream();
								for (int size; (size = data_in.read(block)) > 0;)
									entry.write(block, 0, size);
								data_in.close();
								byte[] data = entry.toByteArray();
								jar.addEntry(path, data);
								out.flush();
								count += data.length;
								// Without a known total the bar cycles: 95 + 10 = 105 wraps to 5.
								int percent = getPercent() + 10;
								if (percent > 100)
									percent -= 100;
								setState(1, percent, (count / 1000) + "KB");
							}
						}
						jar.finish();
					} else {
						count = 0;
						int size = 5120;
						byte buffer[] = new byte[size];
						while ((size = in.read(buffer)) > 0) {
							out.write(buffer, 0, size);
							count += size;
							if (content.getSize() > 0) {
								// For example, 2560 bytes sent of 10240 gives (100 * 2560) / 10240
								// = 25, shown as "25%".
								int percent = (100 * count) / content.getSize();
								setState(1, percent, percent + "%");
							} else {
								setState(1, 100, (count / 1000) + "KB");
							}
						}
						in.close();
					}
					// Errors while closing are ignored, so an entry that was fully written still
					// counts as sent.
					try {
						out.flush();
						out.close();
						op.close();
					} catch (Exception e) {
					}
					// The listener's callback hears about each entry as soon as its PUT is closed.
					if (sender.getCallback() != null)
						sender.getCallback().onEntry(content);
				}
				try {
					con.disconnect(hs);
				} catch (Exception e) {
				}
			} else {
				throw new Exception();
			}
			setState(2, 100, "send!");
		} catch (Exception ex) {
			Logger.log("SenderWidget", "Error in sending", ex);
			String message = ex.getMessage();
			if (message == null) 
				message = Messages.getInstance().getString("error");
			try {
				TANZV2.controller.processCommand("c:message1:"+message);
			} catch (Exception ex2) {
			}
			setState(3, 100, "error!");
			if (sender.getCallback() != null)
				sender.getCallback().onError(ex);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (Exception ex) {
				}
			}
		}
		// Reached after both success and failure; only the path-open failure above calls finish
		// early and returns.
		sender.finish(this);
	}

	public void refreshDeviceName() {
		super.refreshDeviceName();
		if (name == null) {
			// Lookups run at most once per second and stop once a name is found. With false,
			// getFriendlyName may answer from the device's cached name instead of asking it again.
			if (System.currentTimeMillis() - lastNameLookup > 1000) {
				lastNameLookup = System.currentTimeMillis();
				try {
					name = remoteDevice.getFriendlyName(false);
					setLabel(name);
				} catch (Exception ex) {
					Logger.log("SenderWidget", null, ex);
				}
			}
		}
	}

	/**
	 * Taps are ignored while sending, so a second tap cannot start a parallel transfer on the same
	 * row.
	 */
	public void onAction(ActionEvent actionEvent) {
		if (state == 1)
			return;
		sender.start(this);
		setState(1, 0, "sending...");
		new Thread(this).start();
	}
}
