package com.beldelin.tool.pcons;

import com.beldelin.jdbc.JdbcUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Adds typed reads to ZipInputStream for data inside the current zip entry. Fixed-size integers
 * and reals are decoded by JdbcUtils from a shared scratch buffer. Strings are read as a 4-byte
 * length followed by that many bytes, the layout RhZipOutputStream writes.
 */
public class RhZipInputStream extends ZipInputStream {
	private byte[] conv_buff = new byte[32];

	RhZipInputStream(InputStream is) {
		super(is);
	}
	
	RhZipInputStream(InputStream is,Charset charset) {
		super(is, charset);
	}

	private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
		// A single read may return fewer bytes than asked, so it loops. End of stream before len
		// bytes throws EOFException.
		while (len > 0) {
			int n = in.read(b, off, len);
			if (n < 0) throw new EOFException();
			off += n;
			len -= n;
		}
	}
	
	public int readI2() throws IOException, ZipException{
		readFully(this,conv_buff,0,2);
		return JdbcUtils.loadI2(conv_buff,0);
	}
	
	public int readI4() throws IOException, ZipException{
		readFully(this,conv_buff,0,4);
		return JdbcUtils.loadI4(conv_buff,0);
	}
	
	/**
	 * Reads from the given stream, not this one, but still decodes through this instance's buffer.
	 */
	public long readI8(ZipInputStream is)throws IOException, ZipException {
		readFully(is,conv_buff,0,8);
		return JdbcUtils.loadI8(conv_buff,0);
	}
	
	public float readR4(ZipInputStream is) throws IOException, ZipException{
		readFully(is,conv_buff,0,4);
		return JdbcUtils.loadR4(conv_buff, 0);
	}
	
	public double readR8(ZipInputStream is) throws IOException, ZipException{
		readFully(is,conv_buff,0,8);
		return JdbcUtils.loadR8(conv_buff, 0);
	}
	
	public String readStr(ZipInputStream is) throws IOException, ZipException{
		readFully(is,conv_buff,0,4);
		int slen = JdbcUtils.loadI4(conv_buff, 0);
		byte[] cont = new byte[slen];
		readFully(is,cont,0,slen);
		// Decoded with the platform default charset, the same one writeStr encodes with. A
		// negative length makes the array allocation throw.
		return new String(cont);
	}
}
