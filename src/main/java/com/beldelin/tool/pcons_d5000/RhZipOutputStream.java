/*
 * Writes numbers and strings into the current zip entry in the byte layouts that RhZipInputStream
 * reads back. Each value is encoded into the shared conv_buff by a JdbcUtils store helper, and
 * then its first 2, 4 or 8 bytes are written. An entry must be opened with putNextEntry before any
 * write.
 */
package com.beldelin.tool.pcons_d5000;

import com.beldelin.jdbc.JdbcUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class RhZipOutputStream extends ZipOutputStream {
    private byte conv_buff[] = new byte[32];
    public RhZipOutputStream(OutputStream os) {
        super(os);
    }
    public RhZipOutputStream(OutputStream os, Charset charset) {
        super(os);
    }
	public void writeI2(short i2) throws IOException, ZipException {
        JdbcUtils.storeI2(i2, this.conv_buff, 0);
        this.write(this.conv_buff, 0, 2);
    }
    public void writeI4(	int i4) throws IOException, ZipException {
        JdbcUtils.storeI4(i4, this.conv_buff, 0);
        this.write(this.conv_buff, 0, 4);
    }

    public void writeI8(long i8) throws IOException, ZipException {
        JdbcUtils.storeI8(i8, this.conv_buff, 0);
        this.write(this.conv_buff, 0, 8);
    }

    public void writeR4(float r4) throws IOException, ZipException {
        JdbcUtils.storeR4(r4, this.conv_buff, 0);
        this.write(this.conv_buff, 0, 4);
    }

    public void writeR8(double r8) throws IOException, ZipException {
        JdbcUtils.storeR8(r8, this.conv_buff, 0);
        this.write(this.conv_buff, 0, 8);
    }

    /**
     * The prefix is the byte count, not the character count, and the bytes use the platform
     * default charset.
     */
    public void writeStr(String str) throws IOException, ZipException {
		byte bytes[] = str.getBytes();
		int slen = bytes.length;
        JdbcUtils.storeI4(slen, this.conv_buff, 0);
        this.write(this.conv_buff, 0, 4);
        this.write(bytes);
    }

}
