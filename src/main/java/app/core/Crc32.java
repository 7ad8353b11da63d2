/*
 * Keeps a running CRC-32 across update calls; the 256-entry table is built on the first
 * construction and shared by every instance.
 */
package app.core;

/**
 * Table driven CRC-32 (the ZIP polynomial 0xEDB88320).
 */
public class Crc32 {
	private static int[] table;
	private int crc = 0;

	public Crc32() {
		if (table == null) {
			int[] t = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++)
					c = (c & 1) != 0 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
				t[n] = c;
			}
			table = t;
		}
	}

	public void update(byte[] data) {
		// Inverting on entry and on exit lets chunks chain, so each call resumes from the stored
		// value.
		int c = ~crc;
		for (int i = 0; i < data.length; i++)
			c = table[(c ^ data[i]) & 0xff] ^ (c >>> 8);
		crc = ~c;
	}

	public long getValue() {
		return crc & 0xffffffffL;
	}

	public void reset() {
		crc = 0;
	}
}
