/*
 * Adds typed writes to ZipOutputStream. Numbers are encoded by JdbcUtils into a scratch buffer and
 * written as 2, 4 or 8 bytes. Strings are written as a 4-byte length prefix followed by their
 * bytes, matching RhZipInputStream's reads.
 */
package com.beldelin.tool.pcons;

import com.beldelin.jdbc.JdbcUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class RhZipOutputStream extends ZipOutputStream {
	private byte[] conv_buff = new byte[32];

	public RhZipOutputStream(OutputStream os) {
		super(os);
	}
	
	public RhZipOutputStream(OutputStream os,Charset charset) {
		super(os);
	}
	
	public void writeI2(short i2) throws IOException, ZipException{
		JdbcUtils.storeI2(i2, conv_buff,0);
		// Like every write here, it goes to the current zip entry. putNextEntry must have been
		// called first, or ZipOutputStream throws ZipException.
		write(conv_buff,0,2);
	}
	
	public void writeI4(int i4) throws IOException, ZipException{
		JdbcUtils.storeI4(i4, conv_buff,0);
		write(conv_buff,0,4);
	}
	
	public void writeI8(long i8) throws IOException, ZipException{
		JdbcUtils.storeI8(i8, conv_buff,0);
		write(conv_buff,0,8);
	}
	
	public void writeR4(float r4) throws IOException, ZipException{
		JdbcUtils.storeR4(r4, conv_buff, 0);
		write(conv_buff,0,4);
	}
	
	public void writeR8(double r8) throws IOException, ZipException{
		JdbcUtils.storeR8(r8, conv_buff,0);
		write(conv_buff,0,8);
	}
	
	public void writeStr(String str) throws IOException, ZipException{
		// Uses the platform default charset, and slen counts bytes, not characters, so "中" under
		// UTF-8 writes length 3.
		byte[] bytes = str.getBytes();
		int slen = bytes.length;
		JdbcUtils.storeI4(slen,conv_buff,0);
		write(conv_buff,0,4);
		write(bytes);
	}
}
