package com.beldelin.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;

class WatchableOutputStream extends ByteArrayOutputStream{
	private Blob blob;
	private Clob clob;
	private long pos;
	
	/**
	 * Splices the buffered bytes into the LOB at a 1-based pos and then saves it. For example,
	 * with a 5-byte LOB, pos 8 and 2 bytes written, the result is 9 bytes: indexes 5-6 are padded
	 * and 7-8 are written. Save errors are thrown as IOException.
	 */
	public void close() throws IOException {
		byte[] lobData = clob == null? blob.getBinaryData():clob.getBinaryData();
		byte[] writeData = this.toByteArray();
		int start = (int)pos - 1;
		int totalLeng = start+writeData.length > lobData.length ? start+writeData.length : lobData.length;
		byte[] result = new byte[totalLeng];
		int i;
		// pad a gap before the write position with zeros (blob) or spaces (clob)
		for(i=0; i<start; i++){
			result[i] = i<lobData.length ? lobData[i] : (byte)(clob==null?0:0x20);
		}
		for(; i < start+writeData.length; i++){
			result[i] = writeData[i-start];
		}
		for(; i < totalLeng; i++){
			result[i] = lobData[i];
		}
		try {
			if(blob!=null){
				blob.setBinaryData(result);
				blob.saveBlobData();
			}else{
				clob.setBinaryData(result);
				clob.saveClobData();
			}
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
		super.close();
	}	
	
	void setWatcher(Blob watchedBlob, long pos){
		this.blob = watchedBlob;
		this.pos = pos;
	}
	
	void setWatcher(Clob watchedClob, long pos){
		this.clob = watchedClob;
		this.pos = pos;
	}
}
