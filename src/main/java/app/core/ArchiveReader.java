/*
 * Walks a ZIP stream one local header at a time, recording each entry name in order and the raw
 * bytes of stored entries. It stops at the end of the stream or at the first block that is not a
 * local header, such as the central directory. The constructor reads and closes the whole stream,
 * so entries() and openStream() afterwards serve only what is held in memory.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a ZIP archive by its local headers, in order. Stored entries keep their bytes; any other
 * entry keeps none, so its stream is empty and callers fall back to the class resource.
 */
public class ArchiveReader {
	private static final int LOCAL_HEADER_SIG = 0x04034b50;

	private Vector names = new Vector();
	private Hashtable data = new Hashtable();

	public ArchiveReader(ResourcePath path) throws IOException {
		this(path, new ArchiveOptions());
	}

	public ArchiveReader(ResourcePath path, ArchiveOptions options) throws IOException {
		InputStream in = path.openInputStream();
		if (in == null)
			throw new IOException("missing archive");
		DataInputStream din = new DataInputStream(in);
		try {
			// The local header has a fixed 30-byte part, and the name and the extra field follow
			// it.
			byte[] header = new byte[30];
			while (true) {
				try {
					din.readFully(header);
				} catch (java.io.EOFException e) {
					break;
				}
				if (readInt(header, 0) != LOCAL_HEADER_SIG)
					break;
				int method = readShort(header, 8);
				int compressedSize = readInt(header, 18);
				byte[] name = new byte[readShort(header, 26)];
				din.readFully(name);
				din.skipBytes(readShort(header, 28));
				byte[] content = new byte[compressedSize];
				// Compressed data is still read in full so that the next header lines up, but only
				// method 0 entries keep it.
				din.readFully(content);
				String entryName = new String(name, "UTF-8");
				names.addElement(entryName);
				data.put(entryName, method == 0 ? content : new byte[0]);
			}
		} finally {
			din.close();
		}
	}

	/**
	 * Little-endian, as ZIP stores numbers: bytes 0x50, 0x4b give 0x4b50, and readInt joins two
	 * such halves the same way.
	 */
	private static int readShort(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
	}

	private static int readInt(byte[] b, int off) {
		return readShort(b, off) | readShort(b, off + 2) << 16;
	}

	public Enumeration entries() {
		return names.elements();
	}

	public InputStream openStream(String name) {
		byte[] content = (byte[]) data.get(name);
		return content == null ? null : new ByteArrayInputStream(content);
	}
}
