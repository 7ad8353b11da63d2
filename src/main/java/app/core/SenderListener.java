package app.core;

import java.util.Vector;

/**
 * What a BluetoothSender sends, who hears of each file, and the start and end of a transfer.
 */
public interface SenderListener {
	/**
	 * SenderWidget implements this and reads its fields each time getContents is called.
	 */
	public Vector getContents();

	public EntryListener getCallback();

	public void start(BluetoothSender s);

	public void finish(BluetoothSender s);
}
