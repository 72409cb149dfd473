/*
 * Holds character large-object text in memory as a String. The text can be given directly, read
 * from a Reader, decoded inline from a server row value, or fetched lazily from the server by
 * descriptor. Every read and write method first calls getCharData, which fetches the text through
 * loadClobData only when no text is held and a descriptor exists. Write methods edit the held
 * String, then call saveClobData, which updates the whole column value by rowid, but only for
 * objects built with a connection, field and rowid. free drops the held text, so an object with a
 * descriptor fetches it again on next use.
 */
package com.beldelin.jdbc;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.NClob;
import java.sql.SQLException;

public class Clob implements java.sql.Clob,NClob,Serializable{

	private static final long serialVersionUID = -7073282400820404233L;
	private Connection connection;
	private Field field;
	/**
	 * Server-side lob reference; when it is set and clobData is null, the text is fetched on
	 * demand.
	 */
	private String descriptor;
	private String clobData;
	/**
	 * Row identifier used in the update's where clause; without it, edits stay in memory only.
	 */
	private String rowidStr;
	
	public Clob(String clobDataInit){
		this.clobData = clobDataInit;
	}
	
	/**
	 * Reads the first byte of a row value: 'C' or 'B' marks a lob reference, and anything else
	 * means the text follows inline from the second byte on.
	 */
	Clob(Connection conn,Field fld,byte[] data,String rowid)
	{
		this.connection= conn;
		this.rowidStr=rowid;
		
		this.field = fld;
		
		if (data[0] == 'C' || data[0] == 'B')
		{
			
			// With is_r9 the whole value is the descriptor; otherwise only the part before the
			// first space is kept.
			if (conn.is_r9)
			{
				this.descriptor = new String(data);
			}
			else
			{
				String descr = new String(data);
				int sepIndex = descr.indexOf((char)32);
				this.descriptor = descr.substring(0, sepIndex);
			}
		}
		else
		{
			// Decodes everything after the marker byte; an unsupported charset leaves both
			// clobData and descriptor null, so later reads see no data.
			try {
				int len = data.length - 1;
				this.clobData = new String(data, 1, len, conn.getCharSet());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Drains the reader fully into memory; with no connection set, edits are never saved to the
	 * server.
	 */
	public Clob(Reader reader){
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer lob_str = new StringBuffer();
		char[] sbuff = new char[1024];
		int rlen = 0;
		try {
			// read returns -1 at end of stream, which ends the loop.
			while ((rlen=bufferedReader.read(sbuff)) > 0)
			{
			    lob_str.append(String.copyValueOf(sbuff,0,rlen));
			}
		} catch (IOException e) {
			throw new IllegalStateException("Clob: failed to read the character stream", e);
		}
		this.clobData = lob_str.toString();
	}
	
	/**
	 * Reply framing: a positive int starts a chunk, followed by its byte length and bytes. A
	 * non-positive int ends the chunks. After that, status 'k' carries one more byte, 'K' carries
	 * nothing and any other status carries a string. An IOException raises a SQLException.
	 */
	private String loadClobData() throws SQLException
	{
		// Requests the whole lob: offset 0 with limit -1.
		String sql = new StringBuilder("get lob '").append(this.descriptor).append("' offset 0 limit -1").toString();
		StringBuffer clob_str = new StringBuffer();
		try
		{
			connection.sendCommand(sql, null, false);

			int rlen = 0;
			while ((rlen = connection.readInt()) > 0)
			{
				int rlen1 = connection.readInt();
				byte[] rdat = connection.readBytes(rlen1);
				clob_str.append(new String(rdat, connection.getCharSet()));
			}
			byte status = connection.readByte();
			if (status == 'k')
				connection.readByte();
			else if (status != 'K')
				throw Error.serverError(connection.readStr());
		}
		catch (IOException e)
		{
			throw connection.lost(e);
		}
		return clob_str.toString();
	}
	
	void saveClobData() throws IOException, SQLException {
		
		// Only objects built from a row value have all three; for others, edits stay in memory.
		if (this.connection != null && this.field != null && this.rowidStr != null)
		{
			byte[] dat = this.clobData.getBytes(connection.getCharSet());
			// Sends the full new value as a single parameter, with the table qualified by the
			// schema taken from the field.
			String sql = new StringBuilder().append("update ").append(this.field.getTableSchema()).append(".").append(this.field.getTableName()).append(" set ").append(this.field.getColumnName()).append("=? where rowid='").append(this.rowidStr).append("'")
					.toString();
			byte[] para = JdbcUtils.makeParamBuff(30, dat);
			this.connection.execCommand(sql, para);
		}
		
	}

	@Override
	public InputStream getAsciiStream() throws SQLException {
		byte[] asciiBytes = null;
		// Loads the text if needed and caches it in clobData; String.getBytes replaces characters
		// outside US-ASCII with '?', and any encoding failure returns null.
		this.clobData=getCharData();
		if(this.clobData==null){
			return null;
		}
		try {
			asciiBytes = this.clobData.getBytes("US-ASCII");
			return new ByteArrayInputStream(asciiBytes);
		} catch (Exception e) {
			return null;
		}
		
	}

	@Override
	public Reader getCharacterStream() throws SQLException {
		this.clobData=getCharData();
		if(this.clobData==null){
			return null;
		}
		return new StringReader(clobData);
	}

	@Override
	public String getSubString(long startPos, int length) throws SQLException {
		String subString = null;
		// Converts the 1-based JDBC position to a 0-based offset. Example: "hello" with startPos 2
		// and length 10 gives off 1 and slen 4, so length is clipped to 4 and the result is
		// "ello"; a negative length returns everything from off.
		int off =(int)( startPos - 1);
		if(startPos<1){
			throw Error.createSQLException("Clob: can't get the bytes from the beginning of startPos<1");
		}
		this.clobData=getCharData();
		if(this.clobData==null){
			return null;
		}
		int slen = this.clobData.length();
		// A start past the end returns null, while startPos one past the end yields an empty
		// string.
		if(slen<off){
			return null;
		}
		slen -= off;
		if(length>slen){
			length=slen;
		}
		// A whole-string request returns the held String itself.
		if(off == 0 && (length >= slen||length<0)){
			return this.clobData;
		}
		if(length>=0)
		{
			subString=this.clobData.substring(off,off+length);
		}
		else{
			subString=this.clobData.substring(off);
		}
		return subString;
	}

	@Override
	public long length() throws SQLException {
		this.clobData=getCharData();
		if(this.clobData==null){
			return 0;
		}
		return this.clobData.length();
	}

	@Override
	public long position(java.sql.Clob searchstr, long start) throws SQLException {
		// Reads the whole search Clob into a String and delegates; its length is cast to int.
		return position(searchstr.getSubString(1, (int)searchstr.length()), start);
	}

	@Override
	public long position(String stringToFind, long start) throws SQLException {
		if(start<1){
			throw Error.createSQLException("Clob: can't get the bytes from the beginning of start<1","kun:50001",50001);
		}
		// length() loads the text before this bound is checked.
		if(start>this.length()+1){
			throw Error.createSQLException("Clob: can't search the bytes from the beginning of the param start>Clob's length","kun:50003",50003);
		}
		int pos = -1;
		this.clobData = getCharData();
		if (this.clobData != null)
		{
			pos = this.clobData.indexOf(stringToFind, (int) (start - 1));
		}
		// Converts indexOf's 0-based result to a 1-based position and keeps -1 for not found.
		return pos==-1?-1:(pos+1);
	}

	@Override
	public OutputStream setAsciiStream(long pos) throws SQLException {
		if(pos<1){
			throw Error.createSQLException("Clob: pos can't be smaller than 1","kun:50014",50014);
		}
		// Returns null when no text can be loaded; otherwise the stream is bound to this object
		// and the start position.
		WatchableOutputStream clobOut = new WatchableOutputStream();
		this.clobData = getCharData();
		if (this.clobData != null)
		{
			clobOut.setWatcher(this, (int)pos);
		}
		else{
			clobOut = null;
		}
		return clobOut;
	}

	@Override
	public Writer setCharacterStream(long pos) throws SQLException {
		if(pos<1){
			throw Error.createSQLException("Clob: pos can't be smaller than 1","kun:50014",50014);
		}
		WatchableWriter clobWriter = new WatchableWriter();
		this.clobData=getCharData();
		if(this.clobData  != null){
			clobWriter.setWatcher(this, pos);
		}else{
			clobWriter=null;
		}
		return clobWriter;
	}

	@Override
	public int setString(long pos, String str) throws SQLException {
		return  setString(pos, str, 0, str.length());
	}

	@Override
	public int setString(long pos, String str, int offset, int len) throws SQLException {
		if(pos<1){
			throw Error.createSQLException("Clob: pos can't be smaller than 1","kun:50014",50014);
		}
		if(str==null||len==0){
			return 0;
		}
		this.clobData=getCharData();
		if(this.clobData==null){
			return 0;
		}
		String str1="";
		String str2="";
		String str3="";
		if(pos>this.clobData.length()){
			// pad with spaces up to the write position
			StringBuffer sb = new StringBuffer();
			// Example: held "ab" with pos 5 appends 5-2-1 = 2 spaces, so str2 starts at index 4,
			// which is position 5.
			for(int i =0;i<pos-this.clobData.length()-1;i++){
				sb.append(" ");
			}
			str1 = this.clobData+sb.toString();
		}else{
			// Keeps the characters before the 1-based pos.
			str1=this.clobData.substring(0,(int)pos-1);
		}
		str2 = str.substring(offset,offset+len);
		int len1= str1.length()+str2.length();
		// Keeps any tail past the overwritten span: held "abcdef", pos 3 and "XY" give str1 "ab",
		// len1 4 and tail "ef", so the result is "abXYef".
		str3=len1>this.clobData.length()?("") :(this.clobData.substring(len1));
		this.clobData=str1+str2+str3;
		try {
			// Saves the whole edited value; an IOException becomes a SQLException.
			saveClobData();
		} catch (IOException e) {
			throw Error.createSQLException("网络中断");
		}
		// Returns the requested len, not the size of the saved text.
		return len;
	}

	@Override
	public void truncate(long length) throws SQLException {
		if(length<0){
			throw Error.createSQLException("kun:can't truncate the clob whose length is lesser than 0 byte","kun:50006",50006);
		}
		this.clobData=getCharData();
		if(this.clobData==null){
			throw Error.createSQLException("Clob: can't load the clob data");
		}
		// Lengths beyond the text are rejected rather than padded.
		if(length>this.clobData.length()){
			throw Error.createSQLException("Clob: length should not be exceed string length","kun:50013",50013);
		}
		this.clobData=this.clobData.substring(0, (int)length);
		try {
			saveClobData();
		} catch (IOException e) {
			throw Error.createSQLException("网络中断");
		}
	}

	@Override
	public void free() throws SQLException {
		// Only drops the cached text; with a descriptor, the next read fetches it again.
		this.clobData=null;
	}

	@Override
	public Reader getCharacterStream(long pos, long length) throws SQLException {
		if(pos<1){
			throw Error.createSQLException("Clob: can't get the bytes from the beginning of pos<1","kun:50001",50001);
		}
		if(length<1){
			throw Error.createSQLException("Clob: can't get the bytes whose length lesser than 1 byte","kun:50002",50002);
		}
		// length() loads the text, so the range is checked against the full content.
		if(pos-1+length>this.length()){
			throw Error.createSQLException("Clob: can't get the bytes whose length bigger than the Clob's length","kun:50003",50003);
		}
		
		this.clobData=getCharData();
		if(this.clobData==null){
			return null;
		}
		String sub_clobData = this.clobData.substring((int)pos-1, (int)(pos+length-1));
		return new StringReader(sub_clobData);
	}

	void setBinaryData(byte[] bytedata)
	{
		// Decodes with the connection charset when a connection is set, else the platform default.
		if (this.connection != null) {
			try {
				this.clobData = new String(bytedata, this.connection.getCharSet());
				return;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Reached when there is no connection or when the connection charset is unsupported;
		// decodes with the platform default.
		this.clobData = new String(bytedata);
	}
	
	String getCharData() throws SQLException
	{
		// Fetches only while nothing is cached, so repeated reads cost one round trip.
		if(this.clobData==null && this.descriptor !=null){
			this.clobData = loadClobData();
		}
		return this.clobData;
	}
	
	void setCharData(String charData){
		this.clobData=charData;
	}
	
	/**
	 * Encodes with the connection charset; any failure, including a null connection or a failed
	 * load, yields null.
	 */
	byte[] getBinaryData(){
		try{
			return (getCharData()).getBytes(this.connection.getCharSet());
		}catch(Exception e){
			return null;
		}
	}
}
