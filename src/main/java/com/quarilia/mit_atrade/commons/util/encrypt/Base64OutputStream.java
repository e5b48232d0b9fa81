package com.quarilia.mit_atrade.commons.util.encrypt;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a byte stream into base64 on the fly. The encode stream used while
 * encoding the stream unknown length. It outputs the encoded characters
 * immediately.
 */
public class Base64OutputStream extends OutputStream {

    private OutputStream outputStream;

    /**
     * the maximum line length for base64 encoded strings
     */
    private int linelength;

    /**
     * A partially encoded triple of bytes.
     */
    private int buffer = 0;

    /**
     * How many bytes in buffer yet to be encoded.
     */
    private int bytecounter = 0;

    /**
     * How many characters have been written on the current line.
     */
    private int linecounter = 0;

    /**
     * Constructs an on the fly encodes for base64.
     * 
     * @param outputStream
     *            The underlying stream to write the encoded values to.
     * @param linelength
     *            The length of a line. Set to zero or negative for no line
     *            breaks.
     */
    public Base64OutputStream(OutputStream outputStream, int linelength) {
        this.outputStream = outputStream;
        this.linelength = linelength;
    }
    
    /**
     * Constructs an on the fly encodes for base64 with a line length of 
     * 76 characters.
     * 
     * @param outputStream
     *            The underlying stream to write the encoded values to.
     */
    public Base64OutputStream(OutputStream outputStream) {
        this(outputStream, 76);
    }
    
    /**
     * Writes a byte to this stream. Only the lowest 8 bits of the value are
     * used.
     */
    public void write(int tdata) throws IOException {

        // Bytes pack big-endian into the low 24 bits: the first byte shifts by 16, the second by
        // 8, the third by 0.
        buffer = buffer | ((tdata & 255) << 16 - bytecounter * 8);
        bytecounter++;
        if (bytecounter == 3) commit();
    }
    
    /**
     * Commits the buffer to the output stream.
     * 
     * @throws IOException
     */
    protected void commit() throws IOException {
        if (bytecounter > 0) {

            // If line length is exceeded line break.
            if (linelength > 0 && linecounter == linelength) {
                // The break comes before a group, and only once the line is full, so the output
                // never ends with a break. With 76, each line holds 19 groups.
                outputStream.write("\r\n".getBytes());
                linecounter = 0;
            }

            // Mask the four 6-bit groups we want.
            char char1 = Shared.chars.charAt(buffer << 8 >>> 26);
            // Each shift pair isolates one 6-bit group. The left shift drops higher bits and ">>>
            // 26" keeps the top six, so "<< 14" takes bits 17..12.
            char char2 = Shared.chars.charAt(buffer << 14 >>> 26);
            char char3 = bytecounter < 2 ? // bytecounter >= 2
            Shared.pad
                    : Shared.chars.charAt(buffer << 20 >>> 26);
            char char4 = bytecounter < 3 ? // bytecounter >= 3
            Shared.pad
                    : Shared.chars.charAt(buffer << 26 >>> 26);

            outputStream.write(char1);
            outputStream.write(char2);
            outputStream.write(char3);
            outputStream.write(char4);

            // Increase line counter by 4.
            linecounter += 4;
            // Clear both so the next triple starts at shift 16 and no old bits are ORed in.
            bytecounter = 0;
            buffer = 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.OutputStream#close()
     */
    public void close() throws IOException {
        // Flushes a final group of one or two bytes, padded with two or one pad characters.
        commit();
        outputStream.close();
    }

}
