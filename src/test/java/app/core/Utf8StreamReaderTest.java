/*
 * Checks Utf8StreamReader on byte sequences of one to four bytes, through single-char and bulk
 * reads. A four-byte sequence yields a surrogate pair whose low half waits between calls.
 * Malformed and truncated input raise UTFDataFormatException, and a bulk read that already holds
 * decoded chars returns them and reports the error on a later read, only once.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;

import org.junit.Test;

public class Utf8StreamReaderTest {
	/**
	 * Takes ints so bytes above 0x7f need no cast at each literal; (byte) keeps the low eight
	 * bits.
	 */
	static Utf8StreamReader reader(int[] bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) bytes[i];
		return new Utf8StreamReader(new ByteArrayInputStream(b));
	}

	// "A", e-acute, euro sign, U+1F600
	static final int[] MIXED = { 0x41, 0xc3, 0xa9, 0xe2, 0x82, 0xac, 0xf0, 0x9f, 0x98, 0x80 };
	/**
	 * U+1F600 decodes to the surrogate pair d83d de00.
	 */
	static final String DECODED = "A\u00e9\u20ac\ud83d\ude00";

	@Test
	public void readDecodesOneToFourByteSequences() throws IOException {
		Utf8StreamReader r = reader(MIXED);
		StringBuffer text = new StringBuffer();
		int c;
		while ((c = r.read()) != -1)
			text.append((char) c);
		assertEquals(DECODED, text.toString());
	}

	@Test
	public void bulkReadDecodesOneToFourByteSequences() throws IOException {
		char[] buf = new char[16];
		int n = reader(MIXED).read(buf, 0, buf.length);
		assertEquals(DECODED, new String(buf, 0, n));
	}

	@Test
	public void bulkReadDeliversTheWaitingLowSurrogateFirst() throws IOException {
		// "BC" fills the buffer; the single read then returns the high surrogate and keeps the low
		// one waiting, so the next bulk read starts with it, followed by 'A'.
		Utf8StreamReader r = reader(new int[] { 0x42, 0x43, 0xf0, 0x9f, 0x98, 0x80, 0x41 });
		char[] buf = new char[2];
		assertEquals(2, r.read(buf, 0, 2));
		assertEquals(0xd83d, r.read());
		assertEquals(2, r.read(buf, 0, 2));
		assertEquals("\ude00A", new String(buf, 0, 2));
		assertEquals(-1, r.read(buf, 0, 2));
	}

	@Test
	public void bulkReadKeepsALowSurrogateWithNoRoomForTheNextRead() throws IOException {
		// 'A' and the high surrogate fill the two slots, so the low surrogate stays for the
		// following single read.
		Utf8StreamReader r = reader(new int[] { 0x41, 0xf0, 0x9f, 0x98, 0x80 });
		char[] buf = new char[2];
		assertEquals(2, r.read(buf, 0, 2));
		assertEquals("A\ud83d", new String(buf));
		assertEquals(0xde00, r.read());
		assertEquals(-1, r.read());
	}

	@Test
	public void bulkReadAtEndOfStreamStillDeliversTheLowSurrogate() throws IOException {
		// After the single read all bytes are consumed, yet the bulk read returns 1 (the waiting
		// low surrogate) rather than -1.
		Utf8StreamReader r = reader(new int[] { 0xf0, 0x9f, 0x98, 0x80 });
		r.read();
		char[] buf = new char[8];
		assertEquals(1, r.read(buf, 0, 8));
		assertEquals('\ude00', buf[0]);
	}

	@Test(expected = UTFDataFormatException.class)
	public void malformedSequenceFails() throws IOException {
		// 0xc3 starts a two-byte sequence, but 0x41 is not a continuation byte of the form
		// 10xxxxxx.
		reader(new int[] { 0xc3, 0x41 }).read();
	}

	@Test(expected = UTFDataFormatException.class)
	public void truncatedSequenceFails() throws IOException {
		// 0xe2 starts a three-byte sequence, and the input ends after two bytes.
		reader(new int[] { 0xe2, 0x82 }).read(new char[4], 0, 4);
	}

	@Test
	public void truncatedSequenceKeptByABulkReadFailsOnceInASingleRead() throws IOException {
		Utf8StreamReader r = reader(new int[] { 0x41, 0xe2, 0x82 });
		// Returns the 'A' it decoded and holds back the error. The next single read throws, and
		// the read after that gives -1, so the error surfaces once.
		assertEquals(1, r.read(new char[4], 0, 4));
		try {
			r.read();
			fail();
		} catch (UTFDataFormatException expected) {
		}
		assertEquals(-1, r.read());
	}
}
