/*
 * Binds values to a PreparedStatement from one text spec shaped like
 * {PN=count<index,type,value><index,type,value>...}. setParameters reads the count and then walks
 * the <...> entries in order, calling setParam to find where each value ends and using the type
 * code to choose the JDBC setter. Positions that no entry names, whether between entries or after
 * the last one up to the count, are bound as NULL. The word NULL, in any case, binds a typed null
 * for every type code, while other non-numeric values lose their first and last characters as
 * quotes.
 */
package com.beldelin.app;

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
import java.util.HashMap;
import java.util.Map;

public class ParamSet {
/**
 * Worked example: for {PN=3<1,I4,5><3,S,"ab">} the count is 3, entry 1 binds setInt(1,5), entry 3
 * first sets position 2 to NULL and then binds setString(3,"ab"), the next search for '<' returns
 * -1 so the do loop ends, and the trailing pad adds nothing because para_no is already 4.
 */
public static void setParameters(PreparedStatement p_stmt, String para_str) throws SQLException {
		int para_no, paraCount,i,idx1,idx2,slen;
		String sub_str,val_str,type;
		char c;
		boolean bval;
		Reader rd;
		Clob clob;
		Blob blob;
		InputStream in;
		Map<String,String> map;
		
		// The count is the text between "{PN=" and the first '<' after it, and idx1 is left on
		// that '<' so the loop can start just past it.
		idx1 = para_str.indexOf("{PN=");
		idx2 = para_str.indexOf("<",idx1);
		sub_str = para_str.substring(idx1+4,idx2).trim();
		
		paraCount = Integer.parseInt(sub_str);

		idx1 = idx2;

		para_no = 1;

		do {
			idx1 = idx1+1;
			// The entry index is the text between the '<' and the next comma.
			idx2 = para_str.indexOf(',',idx1);
			sub_str = para_str.substring(idx1,idx2).trim();
			i = Integer.parseInt(sub_str);
			// Indexes are expected to rise from entry to entry: positions below i that no entry
			// named are bound to NULL here before the entry itself.
			while (i != para_no) {
				p_stmt.setNull(para_no,java.sql.Types.NULL);
			    ++para_no;
			}
			// The body runs once per entry, because incrementing para_no makes it differ from i.
			for (; i == para_no; ++para_no) {
			    idx1 = idx2+1;
			    idx2 = para_str.indexOf(',',idx1);
			    type = para_str.substring(idx1,idx2).trim();
			    idx1 = idx2 + 1;
			    map = setParam(type,para_str,idx1,idx2);
			    // idx2 now points at the value's closing quote, or at '>' for numeric codes, and
			    // the search for the next entry starts from there.
			    idx2 = Integer.parseInt(map.get("idx"));
			    val_str = map.get("str");

			    if (type.compareTo("I1") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.BOOLEAN);
			        else
			            	p_stmt.setByte(para_no,Byte.parseByte(val_str));
			    } else if (type.compareTo("I2") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.SMALLINT);
				else
					p_stmt.setShort(para_no,Short.parseShort(val_str));
			    } else if (type.compareTo("I4") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.INTEGER);
			        else
			            p_stmt.setInt(para_no, Integer.parseInt(val_str));
			    } else if (type.compareTo("I8") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.BIGINT);
			        else
			            p_stmt.setLong(para_no,Long.parseLong(val_str));
			    } else if (type.compareTo("B") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.BOOLEAN);
			        else {
			            // Only T, in any case, gives true; any other non-NULL text binds false.
			            bval = val_str.equalsIgnoreCase("T");
			            p_stmt.setBoolean(para_no,bval);
			        }
			    } else if (type.compareTo("R4") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.FLOAT);
			        else
			            p_stmt.setFloat(para_no, Float.parseFloat(val_str));
			    } else if (type.compareTo("R8") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.DOUBLE);
			        else
			            p_stmt.setDouble(para_no, Double.parseDouble(val_str));
			    } else if (type.compareTo("S") == 0) { // string
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.CHAR);
			        else {
			            slen = val_str.length();
			            // The first and last characters are taken as the quotes and dropped: "ab"
			            // becomes ab.
			            val_str = val_str.substring(1,slen-1);
			            p_stmt.setString(para_no,val_str);
			        }
			    } else if (type.compareTo("T") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.TIME);
			        else {
			            slen = val_str.length();
			            val_str = val_str.substring(1,slen-1);
						p_stmt.setTime(para_no,Time.valueOf(val_str));
			        }
			    } else if (type.compareTo("DT") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.TIMESTAMP);
			        else {
			            slen = val_str.length();
			            val_str = val_str.substring(1,slen-1);
			            p_stmt.setTimestamp(para_no,Timestamp.valueOf(val_str));
			        }
			    } else if ((type.toUpperCase()).compareTo("CLOB") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
				            p_stmt.setNull(para_no, java.sql.Types.CLOB);
			       	else {
			            slen = val_str.length();
			            c = val_str.charAt(0);
			            // A leading f or F marks a file name: f"path" is cut to path and read with
			            // the connection's charset. A failure here is thrown as an SQLException.
			            if (c == 'f' || c == 'F') {
			                try {
			                    val_str = val_str.substring(2, slen - 1);
			                    String cs = ((Connection)p_stmt.getConnection()).getCharSet();
			                    in = new FileInputStream(val_str);
			                    try {
			                        rd = new InputStreamReader(in, cs);
			                        clob = new Clob(rd);

			                        p_stmt.setClob(para_no, clob);
			                    } finally {
			                        in.close();
			                    }
			                }
			                catch(SQLException e) {
			                    throw e;
			                }
			                catch(Exception e) {
			                    throw new SQLException(e);
			                }
			            }
			            else {
			                val_str = val_str.substring(1,slen - 1);
			                p_stmt.setString(para_no,val_str);
			            }
			        }
			    } else if ((type.toUpperCase()).compareTo("BLOB") == 0) {
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.BLOB);
			        else {
			            slen = val_str.length();
			            c = val_str.charAt(0);
			            if (c == 'f' || c == 'F') {
			                try {
			                    val_str = val_str.substring(2, slen - 1);
			                    in = new FileInputStream(val_str);
			                    try {
			                        blob = new Blob(in);
			                        p_stmt.setBlob(para_no,blob);
			                    } finally {
			                        in.close();
			                    }
			                }
			                catch(SQLException e) {
			                    throw e;
			                }
			                catch(Exception e) {
			                    throw new SQLException(e);
			                }
			            }
			            else {
			            	val_str = val_str.substring(1,slen - 1);
			            	// Inline BLOB text becomes bytes in the platform default charset,
			            	// whereas a CLOB file is read with the connection's charset.
			            	blob = new Blob(val_str.getBytes());
			            	p_stmt.setBlob(para_no,blob);
			            }
			        }
			    } else {
			        // Any other type code is bound as a quoted string, the same way as S.
			        val_str = val_str.trim();
			        if (val_str.equalsIgnoreCase("NULL"))
			            p_stmt.setNull(para_no,java.sql.Types.CHAR);
			        else {
				        slen = val_str.length();
						val_str = val_str.substring(1,slen-1);
			            p_stmt.setString(para_no,val_str);
			        }
			    }

			    // A result of -1 means no entry is left and ends the do loop.
			    idx1 = para_str.indexOf('<',idx2);
			}

		} while (idx1 >= 0);

		// Pads every position after the last entry, up to the declared count, with NULL.
		while (paraCount >= para_no) {
			p_stmt.setNull(para_no,java.sql.Types.NULL);
			++para_no;
		}
	}



	private static Map<String,String> setParam(String type, String para_str, int idx1, int idx2) {
		Map<String,String> map = new HashMap<String,String>();
		String val_str = null;
		
		if (type.trim().startsWith("I") || type.trim().startsWith("R")) {
			idx2 = para_str.indexOf(">",idx1);
			val_str = para_str.substring(idx1,idx2).trim();
		} else {
			idx2 = para_str.indexOf("\">",idx1);
			while ((para_str.substring(idx2+2,idx2+3).trim()).equals("<") != true &&
					(para_str.substring(idx2+2,idx2+3).trim()).equals("}") != true) {
				idx2 = para_str.indexOf("\">",idx2+2);
			}
			val_str = para_str.substring(idx1,idx2+1).trim();
		}
		map.put("idx", String.valueOf(idx2));
		map.put("str", val_str);
		
		return map;
	}
}
