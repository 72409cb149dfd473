package com.beldelin.tool.pcons_d5000;

import com.beldelin.jdbc.JdbcUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Reads values in the layout written by RhZipOutputStream, using the JdbcUtils load helpers. The
 * shared conv_buff means one instance must not be used by two threads at once.
 */
public class RhZipInputStream extends ZipInputStream {
    private byte conv_buff[] = new byte[32];
	RhZipInputStream(InputStream is) {
		super(is);
    }
	/**
	 * The charset is not passed on, so entry names use ZipInputStream's default UTF-8.
	 */
	RhZipInputStream(InputStream is, Charset charset) {
        super(is);		
    }
	public int readI2() throws IOException, ZipException {
        this.read(this.conv_buff, 0, 2);
        return JdbcUtils.loadI2(this.conv_buff, 0);
    }
    public int readI4() throws IOException, ZipException {
        this.read(this.conv_buff, 0, 4);
        return JdbcUtils.loadI4(this.conv_buff, 0);
    }
    /**
     * Unlike readI2 and readI4, this reads from the stream passed in, not from this one.
     */
    public long readI8(ZipInputStream is) throws IOException, ZipException {
        is.read(this.conv_buff, 0, 8);
        return JdbcUtils.loadI8(this.conv_buff, 0);
    }
    public float readR4(ZipInputStream is) throws IOException, ZipException {
        is.read(this.conv_buff, 0, 4);
        return JdbcUtils.loadR4(this.conv_buff, 0);
    }
    public double readR8(ZipInputStream is) throws IOException, ZipException {
        is.read(this.conv_buff, 0, 8);
        return JdbcUtils.loadR8(this.conv_buff, 0);
    }
    /**
     * The format is a 4-byte byte count followed by the bytes, decoded with the platform default
     * charset. The writer must use the same charset.
     */
    public String readStr(ZipInputStream is) throws IOException, ZipException {
        is.read(this.conv_buff, 0, 4);
		int slen = JdbcUtils.loadI4(this.conv_buff, 0);
		byte cont[] = new byte[slen];
		is.read(cont);
		return new String(cont);
    }
}
