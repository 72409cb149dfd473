/*
 * Reads fixed-width numbers and length-prefixed strings from the decompressed data of the current
 * zip entry, turning bytes into values through the JdbcUtils load helpers. Every reader fills the
 * shared 32-byte conv_buff through readFully before decoding, so calls on one instance must not
 * overlap.
 */
package com.beldelin.tool.pcons_d5000;

import com.beldelin.jdbc.JdbcUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class RhZipInputStream extends ZipInputStream {
    private byte conv_buff[] = new byte[32];
	RhZipInputStream(InputStream is) {
		super(is);
    }
	/**
	 * The charset decodes entry names not flagged as UTF-8.
	 */
	RhZipInputStream(InputStream is, Charset charset) {
        super(is, charset);		
    }
	public int readI2() throws IOException, ZipException {
        readFully(this, this.conv_buff, 0, 2);
        return JdbcUtils.loadI2(this.conv_buff, 0);
    }
    public int readI4() throws IOException, ZipException {
        readFully(this, this.conv_buff, 0, 4);
        return JdbcUtils.loadI4(this.conv_buff, 0);
    }
    public long readI8(ZipInputStream is) throws IOException, ZipException {
        readFully(is, this.conv_buff, 0, 8);
        return JdbcUtils.loadI8(this.conv_buff, 0);
    }
    public float readR4(ZipInputStream is) throws IOException, ZipException {
        readFully(is, this.conv_buff, 0, 4);
        return JdbcUtils.loadR4(this.conv_buff, 0);
    }
    public double readR8(ZipInputStream is) throws IOException, ZipException {
        readFully(is, this.conv_buff, 0, 8);
        return JdbcUtils.loadR8(this.conv_buff, 0);
    }
    /**
     * A 4-byte length precedes the bytes, which are decoded with the platform default charset, the
     * same charset writeStr encodes with.
     */
    public String readStr(ZipInputStream is) throws IOException, ZipException {
        readFully(is, this.conv_buff, 0, 4);
		int slen = JdbcUtils.loadI4(this.conv_buff, 0);
		byte cont[] = new byte[slen];
		readFully(is, cont, 0, slen);
		return new String(cont);
    }
    /**
     * A single read may return fewer bytes than asked for, so this loops until len bytes arrive
     * and throws EOFException if the stream ends first.
     */
    private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
            len -= n;
        }
    }
}
