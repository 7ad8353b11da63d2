package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UTFDataFormatException;

/**
 * UTF8 format reader.
 */
class Utf8StreamReader extends Reader
{
    /**
     * The input stream.
     */
    protected InputStream input;

    /**
     * The read buffer.
     */
    protected byte[] buffer;

    /**
     * The number of pending bytes.
     */
    protected int pending;

    /**
     * Low surrogate of a four-byte sequence, returned by the next read() call. Surrogates lie in
     * 0xD800..0xDFFF, so -1 can safely mean that none is waiting.
     */
    private int pushback = -1;

    /**
     * Constructs a UTF8 reader from the given input stream.
     *
     * @param   input   the input stream to buffer.
     *
     * @throws  IllegalArgumentException if the input stream is null
     */
    public Utf8StreamReader(InputStream input) {
        // Default buffer of 2048 bytes.
        this(input,2048);
    }

    /**
     * Constructs a UTF8 reader from the given input stream
     * and buffer size.
     *
     * @param   input   the input stream to buffer.
     * @param   size    the buffer size.
     *
     * @throws  IllegalArgumentException if the input stream is null
     */
    public Utf8StreamReader(InputStream input, int size) {
        if (input == null) throw new IllegalArgumentException("null");
        this.input  = input;
        // The size is not checked. A size of 0 caps every bulk read at zero bytes.
        this.buffer = new byte[size];
    }

    //================================================================
    // Reading
    //================================================================

    /**
     * Reads a character from the input stream.
     *
     * @return  the character read or -1 for end of stream.
     *
     * @throws  IOException  if an I/O error occurs.
     */
    public int read() throws IOException {

        int c1;

        // The waiting low surrogate goes out before any new byte, so a supplementary character is
        // delivered as high then low surrogate.
        if(pushback!=-1) {
            c1 = pushback;
            pushback = -1;
            return c1;
        }

        // Get first bytes
        int b0, i = 0;
        // The pending bytes are taken over here, as a bulk read does, so each is used only once.
        int pending = this.pending;
        this.pending = 0;
        // Takes the next byte from buffer when the bulk read left pending bytes, otherwise from
        // the stream.
        if (i == pending) {
            b0 = input.read();
        }
        else {
            b0 = buffer[i++] & 0xff;
        }
        // Only the stream can give -1. Buffered bytes are masked to 0..255.
        if (b0 == -1) {
            // End of stream
            return -1;
        }

        // Check 1 byte U+0000 to U+0080
        if (b0 < 0x80) {
            return b0;
        }

        // Check 2 byte U+0080 to U+07ff
        if ((b0 & 0xe0) == 0xc0) {
            // Lead byte 110xxxxx starts a two-byte sequence. Each continuation byte must match
            // 10xxxxxx.
            int b1;
            if (i == pending) {
                b1 = input.read();
            }
            else {
                b1 = buffer[i++] & 0xff;
            }
            if (b1 == -1) {
                // -1 here means the stream ended inside a sequence.
                failTruncated(2, 2); // never returns
            }
            if ((b1 & 0xc0) != 0x80) {
                failMalformed(2, 2, b1); // never returns
            }
            // Example: C3 A9 gives (0xC3 << 6) & 0x7C0 = 0x0C0, and 0x0C0 | 0x29 = 0xE9.
            return (b0 << 6) & 0x7c0 | b1 & 0x3f;
        }

        // Check 3 byte U+0800 to U+ffff
        if ((b0 & 0xf0) == 0xe0) {
            // Lead byte 1110xxxx starts a three-byte sequence carrying 16 bits.
            int b1;
            if (i == pending) {
                b1 = input.read();
            }
            else {
                b1 = buffer[i++] & 0xff;
            }
            if (b1 == -1) {
                failTruncated(2, 3); // never returns
            }
            if ((b1 & 0xc0) != 0x80) {
                failMalformed(2, 3, b1); // never returns
            }

            int b2;
            if (i == pending) {
                b2 = input.read();
            }
            else {
                b2 = buffer[i++] & 0xff;
            }
            if (b2 == -1) {
                failTruncated(3, 3); // never returns
            }
            if ((b2 & 0xc0) != 0x80) {
                failMalformed(3, 3, b2); // never returns
            }

            // Example: E2 82 AC gives 0x2000 | 0x080 | 0x2C = 0x20AC.
            return (b0 << 12) & 0xf000 | ((b1 << 6)  & 0xfc0) | (b2 & 0x3f);
        }

        // Check 4 byte U+10000 to U+1fffff
        if ((b0 & 0xf8) == 0xf0) {
            // Lead byte 11110xxx starts a four-byte sequence. It cannot fit one char, so it is
            // split into a surrogate pair.
            int b1;
            if (i == pending) {
                b1 = input.read();
            }
            else {
                b1 = buffer[i++] & 0xff;
            }
            if (b1 == -1) {
                failTruncated(2, 4); // never returns
            }
            if ((b1 & 0xc0) != 0x80) {
                failMalformed(2, 3, b1); // never returns
            }

            int b2;
            if (i == pending) {
                b2 = input.read();
            }
            else {
                b2 = buffer[i++] & 0xff;
            }
            if (b2 == -1) {
                failTruncated(3, 4); // never returns
            }
            if ((b2 & 0xc0) != 0x80) {
                failMalformed(3, 3, b2); // never returns
            }

            int b3;
            if (i == pending) {
                b3 = input.read();
            }
            else {
                b3 = buffer[i++] & 0xff;
            }
            if (b3 == -1) {
                failTruncated(4, 4); // never returns
            }
            if ((b3 & 0xc0) != 0x80) {
                failMalformed(4, 4, b3); // never returns
            }

            // Surrogate pairs
            // 1101 10ww wwzz zzyy | 1101 11yy yyxx xxxx
            // The zzzz yyyy yyxx xxxx bits are the lower
            // 10 bits of the code point. The wwww bits are
            // the uuuuu bits minus one.
            int uuuuu = ((b0 << 2) & 0x1c) | ((b1 >> 4) & 0x03);
            // uuuuu holds bits 20..16 of the code point. Above 0x10 the value is past U+10FFFF.
            // Example: F0 9F 98 80 gives uuuuu = 1.
            if (uuuuu > 0x10) {
                failTooLarge(uuuuu); // never returns
            }
            int wwww = uuuuu - 1;
            int zzzz = b1 & 0x0f;
            int yyyyyy = b2 & 0x3f;
            int xxxxxx = b3 & 0x3f;

            // Continuing the example: wwww = 0, zzzz = 0xF and yyyyyy = 0x18 give hs = 0xD800 |
            // 0x3C | 0x1 = 0xD83D.
            int hs = 0xd800 | ((wwww << 6) & 0x3c0) | (zzzz << 2) | (yyyyyy >> 4); // high surrogate
            // Continuing the example: ls = 0xDC00 | 0x200 | 0x00 = 0xDE00, so U+1F600 becomes D83D
            // DE00.
            int ls = 0xdc00 | ((yyyyyy << 6) & 0x3c0) | xxxxxx; // low surrogate

            // Only the high surrogate fits the return value, so the low one waits in pushback.
            pushback = ls;
            return hs;
        }

        // Unknown encoding sequence
        failMalformed(1, 1, b0); // never returns

        // never executed
        return -1;
    }

    /**
     * Reads a number of characters from the input stream.
     *
     * @param   ch      the character array to read into.
     * @param   offset  the start offset
     * @param   length  the number of bytes to read.
     *
     * @return  the number of characters read or -1 for end
     *          of stream.
     *
     * @throws  IOException  if an I/O error occurs.
     */
    public int read(char[] ch, int offset, int length) throws IOException
    {
        // i is the next write index in ch. An early return reports i - offset chars.
        int i = offset;
        int end = offset + length;

        if(pushback!=-1) {
            ch[offset] = (char)pushback;
            pushback = -1;
            length--;
            i++;
        }

        int totalBytes = 0;

        // Read more?
        if (pending == 0) {

            // Read from input stream
            if (length > buffer.length) {
                // No sequence yields more chars than bytes (four bytes give two chars), so reading
                // at most length bytes keeps the decoded chars within length. Only a four-byte
                // sequence led by the last byte read gives two chars for that one byte, and its low
                // surrogate then waits in pushback when ch has no room.
                length = buffer.length;
            }
            totalBytes = input.read(buffer, 0, length);
            if (totalBytes == -1) {
                return i > offset ? 1 : -1;
            }
        }
        else {

            // Read pending bytes
            totalBytes = pending;
            // Bytes kept by an early return below sit at buffer[0..pending). They are decoded
            // before any new input is read.
            pending = 0;
        }

        // Process read buffer
        int total = totalBytes;
        // total is the byte count in buffer. A sequence running past it fetches its remaining
        // bytes one at a time from the stream. A low surrogate delivered above is one more char.
        totalBytes += i - offset;
        for (int j = 0; j < total; j++) {

            // Get first bytes
            int b0 = buffer[j] & 0xff;

            // Check 1 byte U+0000 to U+0080
            if (b0 < 0x80) {
                ch[i++] = (char)b0;
                continue;
            }

            // Check 2 byte U+0080 to U+07ff
            if ((b0 & 0xe0) == 0xc0) {
                int b1 = -1;
                if (++j < total) {
                    b1 = buffer[j] & 0xff;
                }
                else {
                    b1 = input.read();
                    if (b1 == -1) {
                        // If chars are already decoded, the partial sequence is saved at the
                        // buffer start and the call returns what it has. The error is raised only
                        // when the sequence is first in a call. The bytes are held in locals, so
                        // overwriting earlier, already decoded slots loses nothing.
                        if (i > offset) {
                            buffer[0] = (byte)b0;
                            this.pending = 1;
                            return i - offset;
                        }
                        failTruncated(2, 2); // never returns
                    }
                    // totalBytes becomes the count of chars written. Each byte fetched from the
                    // stream adds one, and each multi-byte char subtracts its bytes beyond the
                    // first.
                    ++totalBytes;
                }
                if ((b1 & 0xc0) != 0x80) {
                    if (i > offset) {
                        buffer[0] = (byte)b0;
                        buffer[1] = (byte)b1;
                        this.pending = 2;
                        return i - offset;
                    }
                    failMalformed(2, 2, b1); // never returns
                }
                ch[i++] = (char)(((b0 << 6) & 0x7c0) | (b1 & 0x3f));
                totalBytes--;
                continue;
            }

            // Check 3 byte U+0800 to U+ffff
            if ((b0 & 0xf0) == 0xe0) {

                int b1 = -1;
                if (++j < total) {
                    b1 = buffer[j] & 0xff;
                }
                else {
                    b1 = input.read();
                    if (b1 == -1) {
                        if (i > offset) {
                            buffer[0] = (byte)b0;
                            this.pending = 1;
                            return i - offset;
                        }
                        failTruncated(2, 3); // never returns
                    }
                    ++totalBytes;
                }
                if ((b1 & 0xc0) != 0x80) {
                    if (i > offset) {
                        buffer[0] = (byte)b0;
                        buffer[1] = (byte)b1;
                        this.pending = 2;
                        return i - offset;
                    }
                    failMalformed(2, 3, b1); // never returns
                }

                int b2 = -1;
                if (++j < total) {
                    b2 = buffer[j] & 0xff;
                }
                else {
                    b2 = input.read();
                    if (b2 == -1) {
                        if (i > offset) {
                            buffer[0] = (byte)b0;
                            buffer[1] = (byte)b1;
                            this.pending = 2;
                            return i - offset;
                        }
                        failTruncated(3, 3); // never returns
                    }
                    ++totalBytes;
                }
                if ((b2 & 0xc0) != 0x80) {
                    if (i > offset) {
                        buffer[0] = (byte)b0;
                        buffer[1] = (byte)b1;
                        buffer[2] = (byte)b2;
                        this.pending = 3;
                        return i - offset;
                    }
                    failMalformed(3, 3, b2); // never returns
                }

                ch[i++] = (char)(((b0 << 12) & 0xf000) | ((b1 << 6) & 0xfc0) | (b2 & 0x3f));
                // Three bytes make one char, so two are subtracted.
                totalBytes -= 2;
                continue;
            }

            // Check 4 byte U+10000 to U+1fffff
            if ((b0 & 0xf8) == 0xf0) {

                int b1 = -1;
                if (++j < total) {
                    b1 = buffer[j] & 0xff;
                }
                else {
                    b1 = input.read();
                    if (b1 == -1) {
                        if (i > offset) {
                            buffer[0] = (byte)b0;
                            this.pending = 1;
                            return i - offset;
                        }
                        failTruncated(2, 4); // never returns
                    }
                    ++totalBytes;
                }
                if ((b1 & 0xc0) != 0x80) {
                    if (i > offset) {
                        buffer[0] = (byte)b0;
                        buffer[1] = (byte)b1;
                        this.pending = 2;
                        return i - offset;
                    }
                    failMalformed(2, 4, b1); // never returns
                }

                int b2 = -1;
                if (++j < total) {
                    b2 = buffer[j] & 0xff;
                }
                else {
                    b2 = input.read();
                    if (b2 == -1) {
                        if (i > offset) {
                            buffer[0] = (byte)b0;
                            buffer[1] = (byte)b1;
                            this.pending = 2;
                            return i - offset;
                        }
                        failTruncated(3, 4); // never returns
                    }
                    ++totalBytes;
                }
                if ((b2 & 0xc0) != 0x80) {
                    if (i > offset) {
                        buffer[0] = (byte)b0;
                        buffer[1] = (byte)b1;
                        buffer[2] = (byte)b2;
                        this.pending = 3;
                        return i - offset;
                    }
                    failMalformed(3, 4, b2); // never returns
                }

                int b3 = -1;
                if (++j < total) {
                    b3 = buffer[j] & 0xff;
                }
                else {
                    b3 = input.read();
                    if (b3 == -1) {
                        if (i > offset) {
                            buffer[0] = (byte)b0;
                            buffer[1] = (byte)b1;
                            buffer[2] = (byte)b2;
                            this.pending = 3;
                            return i - offset;
                        }
                        failTruncated(4, 4); // never returns
                    }
                    ++totalBytes;
                }
                if ((b3 & 0xc0) != 0x80) {
                    if (i > offset) {
                        buffer[0] = (byte)b0;
                        buffer[1] = (byte)b1;
                        buffer[2] = (byte)b2;
                        buffer[3] = (byte)b3;
                        this.pending = 4;
                        return i - offset;
                    }
                    failMalformed(4, 4, b2); // never returns
                }

                // Surrogate pairs
                // 1101 10ww wwzz zzyy | 1101 11yy yyxx xxxx
                // The zzzz yyyy yyxx xxxx bits are the lower
                // 10 bits of the code point. The wwww bits are
                // the uuuuu bits minus one.
                int uuuuu = ((b0 << 2) & 0x1c) | ((b1 >> 4) & 0x03);
                if (uuuuu > 0x10) {
                    failTooLarge(uuuuu); // never returns
                }
                int wwww = uuuuu - 1;
                int zzzz = b1 & 0x0f;
                int yyyyyy = b2 & 0x3f;
                int xxxxxx = b3 & 0x3f;

                int hs = 0xd800 | ((wwww << 6) & 0x3c0) | (zzzz << 2) | (yyyyyy >> 4); // high surrogate
                int ls = 0xdc00 | ((yyyyyy << 6) & 0x3c0) | xxxxxx; // low surrogate

                ch[i++] = (char)hs;
                // Four bytes make two chars, so only two are subtracted. When ch has no room for
                // the low surrogate, it waits in pushback and three are subtracted.
                if (i < end) {
                    ch[i++] = (char)ls;
                    totalBytes -= 2;
                } else {
                    pushback = ls;
                    totalBytes -= 3;
                }
                continue;
            }

            // Unknown encoding sequence
            if (i > offset) {
                // A byte that cannot lead a sequence (10xxxxxx or 0xF8..0xFF) is kept for the next
                // call, which then fails on it.
                buffer[0] = (byte)b0;
                this.pending = 1;
                return i - offset;
            }
            failMalformed(1, 1, b0); // never returns
        }

        // Done
        return totalBytes;
    }

    //================================================================
    // Others
    //================================================================

    /**
     * Skips a number of characters.
     *
     * @param   count   the number of characters to skip.
     *
     * @return  the number of characters skipped.
     *
     * @throws  IOException  if an I/O error occurs.
     */
    public long skip(long count) throws IOException {
        long total = count;
        // Scratch space for decoded chars, sized like the byte buffer.
        char[] ch = new char[buffer.length];
        do {
            // The cast is safe because total is below ch.length in that branch.
            int length = ( (ch.length < total) ? ch.length
                                               : (int)total );
            int skipped = read(ch, 0, length);
            // Stops at end of stream or when nothing was decoded, and reports the count skipped so
            // far.
            if (skipped <= 0) {
                break;
            }
            total -= skipped;
        } while (total > 0);
        return count - total;
    }

    /**
     * Tells whether this reader is ready to provide more bytes.
     */
    public boolean ready() throws IOException {
        // Always false, so callers learn of data only by calling read.
        return false;
    }

    /**
     * Resets the pending buffer.
     */
    public void reset() throws IOException {
        // Drops buffered bytes and any waiting low surrogate. The stream position is not restored.
        this.pending = 0;
        pushback = -1;
    }

    /**
     * Closes this input stream and the associated input stream.
     *
     * @throws  IOException  if an I/O error occurs.
     */
    public void close() throws IOException {
        input.close();
    }

    //================================================================
    // Error handling
    //================================================================

    /**
     * Throws an exception for a truncated utf-8 byte sequence.
     */
    private void failTruncated(int index, int count) throws java.io.UTFDataFormatException {
    	// The arguments are not used, and the exception carries no message.
    	throw new UTFDataFormatException();
    }

    /**
     * Throws an exception for a malformed utf-8 byte sequence.
     */
    private void failMalformed(int index, int count,int c1) throws java.io.UTFDataFormatException{
    	throw new UTFDataFormatException();
    }

    /**
     * Throws an exception for a code point larger than U+10FFFF.
     */
    private void failTooLarge(int uuuuu) throws java.io.UTFDataFormatException {
        throw new UTFDataFormatException();
    }

}
