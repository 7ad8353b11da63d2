/*
 * Checks the archive classes. A ZipWriter archive is read back with java.util.zip, checking names,
 * texts and CRC-32 values. ArchiveReader lists and opens the entries of a test resource in order,
 * and throws IOException when the archive is missing. ResourceChainStream joins texts back to
 * back, and UrlResourceLoader resolves names against its base.
 */
package app.core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class ArchiveTest {
	/**
	 * Reads one byte at a time until -1. SendTest also uses it for OBEX bodies.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1)
			out.write(c);
		return out.toByteArray();
	}

	@Test
	public void zipWriterArchiveReadsBackWithJavaUtilZip() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipWriter zip = new ZipWriter(out);
		zip.addEntry("a.txt", "hello".getBytes("UTF-8"));
		// The non-ASCII name checks that entry names come back intact, since ZipInputStream
		// decodes names as UTF-8 by default.
		zip.addEntry("\u06a9\u062a\u0627\u0628.txt", "\u0633\u0644\u0627\u0645".getBytes("UTF-8"));
		zip.finish();
		ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(out.toByteArray()));
		String[] names = { "a.txt", "\u06a9\u062a\u0627\u0628.txt" };
		String[] texts = { "hello", "\u0633\u0644\u0627\u0645" };
		for (int i = 0; i < 2; i++) {
			ZipEntry e = in.getNextEntry();
			assertEquals(names[i], e.getName());
			byte[] data = readAll(in);
			assertEquals(texts[i], new String(data, "UTF-8"));
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			crc.update(data);
			// The CRC of the bytes actually read must equal the CRC that the entry reports.
			assertEquals(crc.getValue(), e.getCrc());
		}
		assertNull(in.getNextEntry());
	}

	@Test
	public void archiveReaderKeepsStoredBytesInOrder() throws IOException {
		ArchiveReader archive = new ArchiveReader(new ResourcePath("/mixed.zip"));
		Enumeration names = archive.entries();
		assertEquals("a.txt", names.nextElement());
		assertEquals("big.txt", names.nextElement());
		assertFalse(names.hasMoreElements());
		assertEquals("first\n", new String(readAll(archive.openStream("a.txt")), "UTF-8"));
		// The test expects available() to be 0 for big.txt, so available() cannot serve as an
		// entry's size.
		assertEquals(0, archive.openStream("big.txt").available());
		// An unknown name gives null rather than an exception.
		assertNull(archive.openStream("none"));
	}

	@Test(expected = IOException.class)
	public void missingArchiveIsAnIOException() throws IOException {
		new ArchiveReader(new ResourcePath("/no-such-archive"));
	}

	@Test
	public void resourceChainStreamReadsTheEntriesOneAfterTheOther() throws IOException {
		// With a null argument, the stream yields the two texts one after the other with nothing
		// between them.
		assertEquals("first\nsecond\n", new String(readAll(new ResourceChainStream(null)), "UTF-8"));
	}

	@Test
	public void urlResourceLoaderResolvesAgainstItsBase() throws IOException {
		UrlResourceLoader loader = new UrlResourceLoader(new ResourcePath("/mixed.zip"));
		// "jar" is resolved next to the base "/mixed.zip", so it must give the same bytes as the
		// resource "/jar".
		assertArrayEquals(readAll(getClass().getResourceAsStream("/jar")), readAll(loader.openStream("jar")));
		assertNull(loader.openStream("missing.txt"));
	}
}
