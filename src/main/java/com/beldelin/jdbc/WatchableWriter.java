package com.beldelin.jdbc;

import java.io.CharArrayWriter;

class WatchableWriter extends CharArrayWriter{
	private Clob watcher_clob;
	private long pos;
	
	/**
	 * Splices the buffered characters into the CLOB at a 1-based pos, e.g. "abc" with pos 2 and
	 * "XY" written gives "aXY". Save errors are printed, not thrown, and the buffer is still
	 * closed.
	 */
	public void close(){
		char[] lobData = watcher_clob.getCharData().toCharArray();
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
			e.printStackTrace();
		}
		super.close();
	}
	
	void setWatcher(Clob clob, long pos){
		this.watcher_clob = clob;
		this.pos = pos;
	}
}
