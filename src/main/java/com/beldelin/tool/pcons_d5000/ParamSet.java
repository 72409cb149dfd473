/*
 * Parses a parameter string and binds its values to a PreparedStatement. The text between the
 * first '=' and the first '<' is the parameter count. Each following <no, type, value> group gives
 * a 1-based index, a type code and a value, e.g. "n=3 <1,I4,42> <2,S,'ab'>". Every index from 1 to
 * the count that no group named is then bound to null, so index 3 here ends up null.
 */
package com.beldelin.tool.pcons_d5000;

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
import java.util.HashSet;
import java.util.Set;

public class ParamSet {
	public static void setParameters(PreparedStatement p_stmt, String para_str) throws SQLException {
		int idx1 = para_str.indexOf('=');
		int idx2 = para_str.indexOf('<', idx1);
		String sub_str = para_str.substring(idx1 + 1, idx2).trim();
		// For "n=3 <1,I4,42>" the text between '=' and '<' is "3", so cnt is 3.
		int cnt = Integer.parseInt(sub_str);
		
		// Records which indices the groups bound, so the unbound ones can be nulled at the end.
		Set<Integer> noSet = new HashSet<Integer>();
		idx1 = idx2;
		// The do-while needs at least one group; each pass begins just after a '<'.
		do {
			idx1 ++;
			idx2 = para_str.indexOf(',', idx1);
			sub_str = para_str.substring(idx1, idx2).trim();
			int para_no = Integer.parseInt(sub_str);
			noSet.add(para_no);
			
			idx1 = idx2 + 1;
			idx2 = para_str.indexOf(',',idx1);
			String type = para_str.substring(idx1, idx2).trim();
			idx1 = idx2 + 1;
			idx2 = para_str.indexOf('>',idx1);
			// The value runs up to the next '>', so it may contain commas but not '>'.
			String val_str = para_str.substring(idx1, idx2).trim();			
			// Type codes must match exactly in case, except CLOB and BLOB, which are uppercased
			// first; any unknown code is bound as a string.
			if(type.compareTo("I2") == 0) {
				val_str = val_str.trim();
				// A literal NULL, in any case, binds SQL null with the type that matches the code.
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.SMALLINT);
				}else{
					p_stmt.setShort(para_no, Short.parseShort(val_str));
				}
			} else if(type.compareTo("I4") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.INTEGER);
				}else{
					p_stmt.setInt(para_no, Integer.parseInt(val_str));
				}
			} else if(type.compareTo("I8") == 0) { 
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.BIGINT);
				}else{
					p_stmt.setLong(para_no, Long.parseLong(val_str));
				} 
			}else if(type.compareTo("B") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.BOOLEAN);
				}else{
					// Only T or t gives true; any other value binds false.
					boolean bval = val_str.equalsIgnoreCase("T")? true : false;
					p_stmt.setBoolean(para_no, bval);
				} 
			}else if(type.compareTo("R4") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.FLOAT);
				}else{
					p_stmt.setFloat(para_no, Float.parseFloat(val_str));
				} 
			}else if(type.compareTo("R8") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.DOUBLE);
				}else{
					p_stmt.setDouble(para_no, Double.parseDouble(val_str));
				} 
			}else if(type.compareTo("S") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.CHAR);
				}else{
					int slen = val_str.length();					
					// Drops the first and last character, the delimiters around the text, so 'abc'
					// becomes abc.
					val_str = val_str.substring(1, slen - 1);					
					p_stmt.setString(para_no, val_str);
				}
			}else if(type.compareTo("T") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")) {
					p_stmt.setNull(para_no, java.sql.Types.TIME);
				}else{
					int slen = val_str.length();					
					val_str = val_str.substring(1, slen - 1);
					// Time.valueOf expects hh:mm:ss and throws IllegalArgumentException otherwise.
					p_stmt.setTime(para_no, Time.valueOf(val_str));
				}
			}else if(type.compareTo("DT") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.TIMESTAMP);
				}else{
					int slen = val_str.length();
					val_str = val_str.substring(1, slen - 1);
					// Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss with an optional fraction.
					p_stmt.setTimestamp(para_no, Timestamp.valueOf(val_str));
				}
			}else if(type.toUpperCase().compareTo("CLOB") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.CLOB);
				}else{					
					int slen = val_str.length();
					char c = val_str.charAt(0);
					// a leading f/F marks a file path whose content is the value
					if(c == 'f' || c == 'F') {
						try{							
							// Skips the marker and the opening delimiter, so f'/tmp/a.txt' gives
							// /tmp/a.txt.
							val_str = val_str.substring(2, slen - 1);
							// The file is decoded with the connection's character set, read
							// through the driver's own Connection class.
							String cs = ((Connection)p_stmt.getConnection()).getCharSet();
							Reader rd = new InputStreamReader(new FileInputStream(val_str),cs);							
							try{
								Clob clob = new Clob(rd);
								p_stmt.setClob(para_no, clob);
							}finally{
								rd.close();
							}
						}catch(Exception e) {
							// Any I/O or driver failure is rethrown as an SQLException that keeps
							// the original as its cause.
							throw new SQLException(e.getMessage(), e);
						}
					}else{
						val_str = val_str.substring(1, slen - 1);
						p_stmt.setString(para_no, val_str);
					}	
					
				}
			}else if(type.toUpperCase().compareTo("BLOB") == 0) {
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.BLOB);
				}else{			
					int slen = val_str.length();
					char c = val_str.charAt(0);
					if(c == 'f' || c == 'F') {
						try{							
							val_str = val_str.substring(2, slen - 1);
							InputStream in = new FileInputStream(val_str);							
							try{
								Blob blob = new Blob(in);							
								p_stmt.setBlob(para_no,blob);
							}finally{
								in.close();
							}
						}catch(Exception e) {
							throw new SQLException(e.getMessage(), e);
						}
					}else{
						val_str = val_str.substring(1, slen - 1);
					
						// Inline BLOB text becomes bytes in the platform default charset.
						Blob blob = new Blob(val_str.getBytes());							
						p_stmt.setBlob(para_no,blob);
					}	
				}
			}else{
				val_str = val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")){
					p_stmt.setNull(para_no,java.sql.Types.CHAR);
				}else{
					int slen = val_str.length();					
					val_str = val_str.substring(1, slen - 1);
					p_stmt.setString(para_no, val_str);
				}
			}
			// The next group starts at the first '<' after this group's '>'; if there is none,
			// indexOf returns -1 and the loop ends.
			idx1 = para_str.indexOf('<',idx2);			
		}while(idx1 >= 0);
		for(int i=1; i<= cnt;i++) {
			if(!noSet.contains(i)){
				// Unnamed indices are bound to null through setObject, with no type given.
				p_stmt.setObject(i, null);
			}
		}
	}
}
