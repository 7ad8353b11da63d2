/*
 * Writes an uncompressed zip archive to a stream. Each addEntry call writes a local header, the
 * name, an optional extra field and the raw data at once, then records the entry's CRC, size and
 * header offset. finish must be called last. It appends one central directory record per entry and
 * then the end record, locating them with the running byte count bytesWritten. Every multi-byte
 * value is written little-endian, and every entry carries the same fixed time and date. The output
 * stream is never closed here.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ZipWriter {
    /**
     * Record signatures, each written as a four-byte little-endian value.
     */
    static long LOCAL_HEADER_SIG = 0x4034b50L;
    static long DATA_DESCRIPTOR_SIG = 0x8074b50L;
    static long CENTRAL_HEADER_SIG = 0x2014b50L;
    static long END_OF_CENTRAL_SIG = 0x6054b50L;

    private OutputStream out;
    private Crc32 crc;
    private Vector entries;
    private long bytesWritten;

    public ZipWriter(OutputStream out) {
        this.entries = new Vector();
        this.bytesWritten = 0;
        this.out = out;
        crc = new Crc32();
    }

    public void addEntry(String name, byte[] data) throws IOException {
        addEntry(name, data, null);
    }

    public void addEntry(String name, byte[] data, byte[] extra)
            throws IOException {
        // Start offset of this entry's local header, which the central directory entry points back
        // to.
        long loc = bytesWritten;

        writeInt(LOCAL_HEADER_SIG);

        writeShort(0xa); // version needed to extract
        writeShort(0x0); // general purpose bit flag
        writeShort(0x0); // compression method (store)
        // Fixed DOS-format time and date, written again in each central header.
        writeShort(0x0D12); // file modification time
        writeShort(0x3D51); // file modification date

        // crc is reset at the end of this method, so after each completed call the next entry's
        // checksum covers only its own data.
        crc.update(data);
        long c1 = crc.getValue();
        writeInt(c1); // crc-32
        // Data is stored, not compressed, so both sizes are the array length.
        writeInt(data.length); // compressed size
        writeInt(data.length); // uncompressed size
        // Length fields count UTF-8 bytes, not chars: a name of two two-byte chars gives 4.
        byte[] nameData = name.getBytes("UTF-8");
        writeShort(nameData.length); // file name length
        writeShort(extra == null ? 0 : extra.length); // extra field length

        writeBytes(nameData, 0, nameData.length);
        if (extra != null) {
            writeBytes(extra, 0, extra.length);
        }
        writeBytes(data, 0, data.length);

        ZipEntry e = new ZipEntry();
        e.crc = c1;
        e.compressedSize = data.length;
        e.name = name;
        e.size = data.length;
        e.localHeaderOffset = loc;
        entries.addElement(e);
        crc.reset();
    }

    /**
     * Low byte first: 0x0D12 is written as 0x12 then 0x0D. Only the low 16 bits are kept.
     */
    private void writeShort(int v) throws IOException {
        out.write((v >>> 0) & 0xff);
        out.write((v >>> 8) & 0xff);
        bytesWritten += 2;
    }

    /**
     * Writes the low 32 bits of v, low byte first. The long parameter lets values above
     * 0x7FFFFFFF, such as CRCs, be written unsigned.
     */
    private void writeInt(long v) throws IOException {
        out.write((int)((v >>>  0) & 0xff));
        out.write((int)((v >>>  8) & 0xff));
        out.write((int)((v >>> 16) & 0xff));
        out.write((int)((v >>> 24) & 0xff));
        bytesWritten += 4;
    }

    private void writeBytes(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        bytesWritten += len;
    }

    public void finish() throws IOException {
        // off is where the central directory begins, and its length is whatever the loop writes.
        // Example: with 100 bytes of entries and one central header whose name is 5 bytes long,
        // off is 100 and the length is 46 + 5 = 51.
        long off = bytesWritten;

        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            writeCentralEntry((ZipEntry)e.nextElement());
        }

        writeEndRecord(off, bytesWritten - off);
    }

    private void writeCentralEntry(ZipEntry e) throws IOException {
        int flag = 0;
        // flag is always 0 here, so version is always 10.
        int version = (flag & 1) != 0 ? 20 : 10;

        writeInt(CENTRAL_HEADER_SIG);
        writeShort(version);
        writeShort(version);
        writeShort(flag);
        writeShort(0);
        writeShort(0x0D12);
        writeShort(0x3D51);
        writeInt(e.crc);
        writeInt(e.compressedSize);
        writeInt(e.size);
        byte[] nameBytes = e.name.getBytes("UTF-8");
        writeShort(nameBytes.length);
        // Extra field length, comment length, disk number and internal attributes are zero, and
        // the external attributes follow as a zero int. Extra data given to addEntry appears only
        // in the local header.
        writeShort(0);
        writeShort(0);
        writeShort(0);
        writeShort(0);
        writeInt(0L);
        writeInt(e.localHeaderOffset);
        writeBytes(nameBytes, 0, nameBytes.length);
    }

    private void writeEndRecord(long off, long len) throws IOException {
        int count = entries.size();

        writeInt(END_OF_CENTRAL_SIG);
        // Both disk numbers are zero and both entry counts are equal, as for a single-disk
        // archive. The final zero is the comment length.
        writeShort(0);
        writeShort(0);
        writeShort(count);
        writeShort(count);
        writeInt(len);
        writeInt(off);
        writeShort(0);
    }

    /**
     * Per-entry data held until finish writes the central directory.
     */
    private class ZipEntry {
        String name;
        int compressedSize;
        int size;
        long localHeaderOffset;
        long crc;
    }
}
