package com.beldelin.jdbc;

import java.io.CharArrayWriter;
import java.sql.SQLException;

class WatchableWriter extends CharArrayWriter{
	private Clob watcher_clob;
	private long pos;
	
	/**
	 * Splices the buffered characters into the CLOB at a 1-based pos, e.g. "abc" with pos 2 and
	 * "XY" written gives "aXY". Load and save errors are thrown as IllegalStateException, since
	 * CharArrayWriter.close declares no IOException.
	 */
	public void close(){
		char[] lobData;
		try {
			lobData = watcher_clob.getCharData().toCharArray();
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		char[] writeData = this.toCharArray();
		int start = (int)pos - 1;
		int totalLeng = start + writeData.length > lobData.length ? start + writeData.length : lobData.length;
		char[] result = new char[totalLeng];
		int i;
		// pad a gap before the write position with spaces
		for(i=0; i<start; i++){
			result[i] = i<lobData.length ? lobData[i] : ' ';
		}
		for(;i< start + writeData.length; i++){
			result[i] = writeData[i-start];
		}
		for(;i<totalLeng; i++){
			result[i] = lobData[i];
		}
		try {
			watcher_clob.setCharData(new String(result));
			watcher_clob.saveClobData();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		super.close();
	}
	
	void setWatcher(Clob clob, long pos){
		this.watcher_clob = clob;
		this.pos = pos;
	}
}
