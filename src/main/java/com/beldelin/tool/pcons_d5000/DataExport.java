/*
 * Writes table data from a JDBC connection into a zip stream, one entry per table, through the
 * typed write methods of RhZipOutputStream. export_database asks DatabaseMetaData for TABLE
 * objects matching schema pattern "%" in the current catalog. It quotes each one as
 * "schema"."table" and hands it to export_table, which writes a column header and then one record
 * per row. doExport splits a command string to find the object type.
 */
package com.beldelin.tool.pcons_d5000;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public class DataExport {

	public static void export_views(Connection conn, RhZipOutputStream os) throws IOException, ZipException{
	}
	
	public static void export_users(Connection conn, RhZipOutputStream os) {
		
	}
	
	public static void export_acls(Connection conn, RhZipOutputStream os) {
		
	}
	
	public static void export_triggers(Connection conn, RhZipOutputStream os) {
		
	}
	
	public static void export_indexs(Connection conn, RhZipOutputStream os) {
		
	}
	
	public static void export_constraints(Connection conn, RhZipOutputStream os) {
		
	}
	
	public static void export_procedures(Connection conn, RhZipOutputStream os) {
		
	}
	
	public static void export_packges(Connection conn, RhZipOutputStream os) {
		
	}
	
	public static void export_synonyms(Connection conn, RhZipOutputStream os) {
		
	}
	
	/**
	 * Entry layout: I4 column count; per column, I4 type, precision and scale; per row, a 1 byte,
	 * the null bitmap and the non-null values; finally I4 0.
	 */
	public static void export_table(Connection conn,String tab_name, RhZipOutputStream os) throws IOException, ZipException, SQLException{
		ZipEntry entry = new ZipEntry(tab_name);
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(new StringBuilder("select * from ").append(tab_name).toString());
		ResultSetMetaData meta = rs.getMetaData();
		int col_num = meta.getColumnCount();
		int[] col_dt = new int[col_num];
		// One bit per column, rounded up to whole bytes: 10 columns give (10+7)/8 = 2 bytes.
		int null_num = (col_num + 7) / 8;
		byte[] null_chs = new byte[null_num];
		os.putNextEntry(entry);
		os.writeI4(col_num);
		for(int i = 0;i < col_num;i ++) {
			col_dt[i] = meta.getColumnType(i+1);
			os.writeI4(meta.getColumnType(i+1));
			os.writeI4(meta.getPrecision(i+1));
			os.writeI4(meta.getScale(i+1));
		}
		while(rs.next()) {
			os.write(1);
			// The bitmap is cleared for each row because bits are only ever ORed in.
			for(int i = 0;i < null_num;i ++) null_chs[i] = 0;
			for(int i = 0;i < col_num;i ++) {
				// Casts to the driver's own ResultSet to use its wasNull(int) by column index; any
				// other ResultSet class throws ClassCastException here.
				if(((com.beldelin.jdbc.ResultSet)rs).wasNull(i+1)) {
					// Column i maps to bit i%8 of byte i/8, so the tenth column (i = 9) sets bit 1
					// of byte 1.
					null_chs[i/8] |= (1 << (i % 8));
				}		
			}
			os.write(null_chs);
			for(int i = 0;i < col_num;i ++) {
				// Null columns write no value bytes, so a reader must consult the bitmap to stay
				// aligned.
				if((null_chs[i/8] & (1 << (i % 8))) != 0)continue;
				switch(col_dt[i]) {
				case java.sql.Types.CHAR:
				case java.sql.Types.NCHAR:
				case java.sql.Types.NVARCHAR:
				case java.sql.Types.VARCHAR: {
					String str = rs.getString(i+1);
					os.writeStr(str);
					break;
				}
				case java.sql.Types.BIGINT: {
					os.writeI8(rs.getLong(i+1));
					break;
				}
				case java.sql.Types.DECIMAL:
				case java.sql.Types.NUMERIC: {
					// Decimal values go out as text, so no digits are lost to a binary type.
					String str = rs.getString(i+1);
					os.writeStr(str);
					break;
				}
				case java.sql.Types.FLOAT: {
					os.writeR4(rs.getFloat(i+1));
					break;
				}
				case java.sql.Types.DOUBLE: {
					os.writeR8(rs.getDouble(i+1));
					break;
				}
				case java.sql.Types.INTEGER: {
					os.writeI4(rs.getInt(i+1));
					break;
				}
				case java.sql.Types.SMALLINT: {
					os.writeI2(rs.getShort(i+1));
					break;
				}
				case java.sql.Types.TINYINT: {
					os.write(rs.getByte(i+1));
					break;
				}
				case java.sql.Types.DATE: {
					Date date = rs.getDate(i+1);
					// Days since 1970-01-01, so year, month and day all stay.
					int d = (int) date.toLocalDate().toEpochDay();
					os.writeI4(d);
					break;
				}
				case java.sql.Types.TIME: {
					Time time = rs.getTime(i+1);
					long dt = time.getTime();
					// Keeps only the milliseconds within one day of the epoch-millisecond value:
					// 90 000 000 becomes 3 600 000.
					int t = (int)(dt % (24*60*60*1000));
					os.writeI4(t);
					break;
				}
				case java.sql.Types.TIMESTAMP: {
					Timestamp ts = rs.getTimestamp(i+1);
					ts.getTime();
					// timestamps are written as raw bytes
					byte[] bytes = rs.getBytes(i+1);
					// Byte-valued columns are written as an I4 length followed by the raw bytes.
					os.writeI4(bytes.length);
					os.write(bytes);
					break;
				}
				case java.sql.Types.BOOLEAN: {
					boolean b = rs.getBoolean(i+1);
					// A boolean is stored as one character byte, 'T' or 'F'.
					os.write(b ? 'T' : 'F');
					break;
				}
				case java.sql.Types.BINARY:{
					byte[] bytes = rs.getBytes(i+1);
					os.writeI4(bytes.length);
					os.write(bytes);
					break;
				}
				case java.sql.Types.LONGNVARCHAR:
				case java.sql.Types.NCLOB: {
					String str = rs.getString(i+1);
					os.writeStr(str);
					break;
				}
				case java.sql.Types.CLOB: 
				case java.sql.Types.BLOB: {
					byte[] bytes = rs.getBytes(i+1);
					os.writeI4(bytes.length);
					os.write(bytes);
					break;
				}
				default:{
					// Any other column type falls back to its string form.
					String str = rs.getString(i+1);
					os.writeStr(str);
					break;
				}
				}
			}
		}
		// An I4 0 after the last row closes the entry's record stream.
		os.writeI4(0);
		rs.close();
		stmt.close();
	}
	
	public static void export_schema(Connection conn,String schema,RhZipOutputStream os) throws IOException, ZipException, SQLException {
		DatabaseMetaData meta = conn.getMetaData();
		String[] tab_types = new String[1];
		ArrayList<String> obj_names = new ArrayList<String>(300);
		
		tab_types[0] = "TABLE";
		ResultSet rs = meta.getTables(conn.getCatalog(), schema, "%", tab_types);
		while(rs.next()) {
			String tab_name = rs.getString("TABLE_NAME");
			obj_names.add(tab_name);
		}
		rs.close();
	}
	
	public static void export_database(Connection conn,RhZipOutputStream os) throws IOException, ZipException, SQLException {		
		DatabaseMetaData meta = conn.getMetaData();
		String[] tab_types = new String[1];
		ArrayList<String> obj_names = new ArrayList<String>(300);
		
		tab_types[0] = "TABLE";
		ResultSet rs = meta.getTables(conn.getCatalog(), "%", "%", tab_types);
		while(rs.next()) {
			String tab_name = rs.getString("TABLE_NAME");
			String sch_name = rs.getString("TABLE_SCHEM");
			// Quoting keeps mixed-case or special names intact, both in the select and in the zip
			// entry name.
			obj_names.add(new StringBuilder("\"").append(sch_name).append("\".\"").append(tab_name).append("\"").toString());
		}
		rs.close();
		
		// Tables are exported in the order getTables returned them.
		for(int i = 0;i < obj_names.size();i ++) {
			String tab_name = obj_names.get(i);
			export_table(conn,tab_name,os);
		}
	}
	
	public static void doExport(Connection conn,String cmd_str) {
		// Drops the first 6 characters, the command word. With no space after the object type,
		// the whole rest is taken as the object type.
		String cmd_str1 = cmd_str.substring(6).trim();
		int pos = cmd_str1.indexOf(' ');
		if(pos < 0) pos = cmd_str1.length();
		// Uppercasing makes the object type match without regard to case.
		String obj_type = cmd_str1.substring(0,pos).toUpperCase();
		if(obj_type.equals("DATABASE")) {
			// For DATABASE, cmd_str1 keeps whatever text follows the object type.
			cmd_str1 = cmd_str1.substring(pos).trim();
		}else if(obj_type.equals("SCHEMA")) {
		
		}else if(obj_type.equals("TABLE")) {
			
		}
	}
}
