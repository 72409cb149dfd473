/*
 * Binds JDBC PreparedStatement parameters from a text spec of the form
 * "...=count<no,type,value><no,type,value>...". The number after '=' is the statement's parameter
 * count. Each angle-bracket entry gives a 1-based index, a type tag and a value. Entries are
 * parsed one at a time with indexOf and substring, then sent by tag to the matching setter, and an
 * unquoted NULL in any case becomes setNull. Indexes from 1 to count that no entry set are then
 * bound to null, so "n=3<1,I4,5><2,S,'ab'>" sets 1 to 5, 2 to ab and 3 to null.
 */
package com.beldelin.tool.pcons;

import com.beldelin.jdbc.Blob;
import com.beldelin.jdbc.Clob;
import com.beldelin.jdbc.Connection;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

public class ParamSet {
	/*
	 * 设置PreparedStatement的参数.
	 */
	public static void setParameters(	PreparedStatement p_stmt,
										String para_str) throws SQLException{
		int idx1 = para_str.indexOf('=');
		int idx2 = para_str.indexOf('<',idx1);
		// Requires '=' and a later '<'. With no '<', idx2 is -1 and substring throws, so at least
		// one entry is mandatory.
		String sub_str = para_str.substring(idx1 + 1, idx2).trim();
		// The count is used only by the null-fill pass at the end.
		int cnt = Integer.parseInt(sub_str);
		Set<Integer> noSet = new HashSet<Integer>();
		idx1 = idx2;
		do{
			++idx1;
			// An entry is split at its first two commas, so the index and tag cannot hold commas
			// but the value can. The value runs to the first '>' after the second comma, so it
			// cannot contain '>'.
			idx2 = para_str.indexOf(',', idx1);
			sub_str = para_str.substring(idx1, idx2).trim();
			int para_no = Integer.parseInt(sub_str);
			// Records which indexes were set explicitly. A duplicate index is simply bound again,
			// and the later entry wins.
			noSet.add(para_no);
			idx1 = idx2 + 1;
			idx2 = para_str.indexOf(',',idx1);
			String type = para_str.substring(idx1, idx2).trim();
			idx1=idx2+1;
			idx2=para_str.indexOf('>',idx1);
			String val_str = para_str.substring(idx1, idx2).trim();
			// Tags are matched case-sensitively except CLOB and BLOB, which are upper-cased first.
			// An unknown tag falls through to the string branch at the end.
			if(type.compareTo("I1")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.SMALLINT);
				}else{
					// I1 is bound as a short just like I2, so a value outside the short range
					// fails in parseShort.
					p_stmt.setShort( para_no , Short.parseShort(val_str) );
				}
			}else if(type.compareTo("I2")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.SMALLINT);
				}else{
					p_stmt.setShort ( para_no,Short.parseShort(val_str) );
				}
			}else if(type.compareTo("I4")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.INTEGER);
				}else{
					p_stmt.setInt ( para_no,Integer.parseInt(val_str) );
				}
			}else if(type.compareTo("I8")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.BIGINT);
				}else{
					p_stmt.setLong( para_no, Long.parseLong(val_str) );
				}
			}else if(type.compareTo("B")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.BOOLEAN);
				}else{
					// Only T in any case is true. Any other non-NULL text, including TRUE or 1,
					// binds false.
					boolean bval = val_str.equalsIgnoreCase("T");
					p_stmt.setBoolean ( para_no, bval );
				}
			}else if(type.compareTo("R4")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.FLOAT);
				}else{
					p_stmt.setFloat ( para_no, Float.parseFloat(val_str) );
				}
			}else if(type.compareTo("R8")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.DOUBLE);
				}else{
					p_stmt.setDouble ( para_no, Double.parseDouble(val_str) );
				}
			}else if(type.compareTo("S")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.CHAR);
				}else{
					int slen = val_str.length();
					// S, T, DT and unknown-tag values carry one quote character at each end, which
					// is cut off without checking. 'ab' gives ab, and a value shorter than two
					// characters throws.
					val_str = val_str.substring(1, slen-1);
					p_stmt.setString ( para_no, val_str );
				}
			}else if(type.compareTo("T")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.TIME);
				}else{
					int slen = val_str.length();
					val_str = val_str.substring(1, slen-1);
					// After the quotes are stripped, Time.valueOf needs hh:mm:ss and
					// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...].
					p_stmt.setTime( para_no, Time.valueOf(val_str) );
				}
			}else if(type.compareTo("DT")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.TIMESTAMP);
				}else{
					int slen = val_str.length();
					val_str = val_str.substring(1, slen-1);
					p_stmt.setTimestamp( para_no, Timestamp.valueOf(val_str) );
				}
			}else if(type.toUpperCase().compareTo("CLOB")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.CLOB);
				}else{
					int slen = val_str.length();
					char c = val_str.charAt(0);
					// A leading f or F marks a file reference such as f'path'. The first two and
					// last characters are removed to get the path, and the file is read as text in
					// the connection's character set. Any other value is a quoted literal bound
					// with setString.
					if(c=='f'||c=='F'){
						try {
							val_str = val_str.substring(2, slen - 1);
							// The cast to the driver's own Connection class is needed for
							// getCharSet. A statement from another driver fails with
							// ClassCastException, which the catch below wraps.
							Connection con = (Connection) p_stmt.getConnection();
							String cs = con.getCharSet();
							Reader rd = new InputStreamReader(
								new FileInputStream(val_str), cs);
							try {
								Clob clob = new Clob(rd);
								p_stmt.setClob(para_no, clob);
							} finally {
								// The reader is closed in finally whether setClob succeeds or not.
								// Open and read failures surface as SQLException.
								rd.close();
							}
						} catch (Exception e) {
							throw new SQLException(e);
						}
					}else{
						val_str = val_str.substring(1, slen - 1);
						p_stmt.setString(para_no, val_str);
					}
				}
			}else if(type.toUpperCase().compareTo("BLOB")==0){
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.BLOB);
				}else{
					int slen = val_str.length();
					char c = val_str.charAt(0);
					if(c=='f'||c=='F'){
						try {
							val_str = val_str.substring(2,slen-1);
							// Same f'path' form as CLOB, but the file is passed as raw bytes with
							// no charset.
							InputStream in = new FileInputStream(val_str);
							try {
								Blob blob = new Blob(in);
								p_stmt.setBlob(para_no, blob);
							} finally {
								in.close();
							}
						} catch (Exception e) {
							throw new SQLException(e);
						}
					}else{
						val_str = val_str.substring(1,slen-1);
						// A quoted BLOB literal is turned into bytes with the platform default
						// charset.
						Blob blob = new Blob(val_str.getBytes());
						p_stmt.setBlob(para_no,blob);
					}
				}
			}else{
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no, Types.CHAR);
				}else{
					int slen = val_str.length();
					val_str = val_str.substring(1,slen-1);
					p_stmt.setString ( para_no,val_str );
				}
			}
			// Looks for the next '<' after the '>' just consumed, so text between entries is
			// ignored. The loop ends when no '<' is left.
			idx1 = para_str.indexOf('<', idx2);
		}while(idx1>=0);
		
		for(int i=1;i<=cnt;i++){
			if(!noSet.contains(i)){
				// Parameters the spec skipped are bound to null so every position up to count has
				// a value.
				p_stmt.setObject(i, null);
			}
		}
	
	}
}
