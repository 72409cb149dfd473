/*
 * Streams table data into an RhZipOutputStream, one zip entry per table. export_database asks
 * DatabaseMetaData for TABLE objects, builds quoted schema-qualified names and hands each one to
 * export_table. export_table runs select * and writes a typed header, then the rows. The column
 * types fixed in the header decide how each row value is encoded.
 */
package com.beldelin.tool.pcons;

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
	public static void export_views(Connection conn,RhZipOutputStream os) throws java.io.IOException,ZipException{
	}	
	public static void export_users(Connection conn,RhZipOutputStream os){

	}	
	public static void export_acls(Connection conn,RhZipOutputStream os){

	}
	public static void export_triggers(Connection conn,RhZipOutputStream os){

	}	
	public static void export_indexs(Connection conn,RhZipOutputStream os){

	}	
	public static void export_constraints(Connection conn,RhZipOutputStream os){

	}	
	public static void export_procedures(Connection conn,RhZipOutputStream os){

	}	
	public static void export_packges(Connection conn,RhZipOutputStream os){

	}	
	public static void export_synonyms(Connection conn,RhZipOutputStream os){

	}
	/**
	 * tab_name is pasted into both the entry name and the select text, so callers must pass it
	 * ready to use, as export_database does with "schema"."table".
	 */
	public static void export_table(Connection conn,String tab_name,RhZipOutputStream os) throws java.io.IOException,ZipException,SQLException{
		ZipEntry entry = new ZipEntry(tab_name);
		Statement stmt=conn.createStatement();
		ResultSet rs=stmt.executeQuery("select * from "+tab_name);
		ResultSetMetaData meta=rs.getMetaData();
		int col_num=meta.getColumnCount();
		int col_dt[]=new int[col_num];
		// One null bit per column, rounded up to whole bytes: 10 columns give (10+7)/8 = 2 bytes,
		// and 8 columns give 1.
		int null_num=(col_num+7)/8;
		byte null_chs[]=new byte[null_num];
		// Opened before the header so that those bytes land in this table's entry.
		os.putNextEntry(entry);
		os.writeI4(col_num);
		for(int i=0;i<col_num;i++){
			col_dt[i]=meta.getColumnType(i+1);
			os.writeI4(meta.getColumnType(i+1));
			os.writeI4(meta.getPrecision(i+1));
			os.writeI4(meta.getScale(i+1));
		}		
		while(rs.next()){
			// The end mark I4 0 starts with a zero byte, so a reader can look at one byte: 1 means
			// another row and 0 means the end.
			os.write(1);
			//检查NULL值，打包
			for(int i=0;i<null_num;i++) {null_chs[i]=0;}
			for(int i=0;i<col_num;i++){ 
				// Column i sets bit i%8 of byte i/8; for example the tenth column (i=9) sets bit 1
				// of byte 1. Because of the cast, rs must be the driver's own ResultSet.
				if(((com.beldelin.jdbc.ResultSet)rs).wasNull(i+1)) {null_chs[i/8]|=1<<(i%8);}
			}			
			os.write(null_chs);
			//逐字段写入不为NULL的字段值
			for(int i=0;i<col_num;i++){ 
				// Null columns write nothing, so a reader needs the bitmap to know which values
				// follow.
				if((null_chs[i/8]&(1<<(i%8)))!=0) continue;
				switch(col_dt[i]){
					// Exact numerics are written as text, which keeps the digits that a float or
					// double could round away.
					case java.sql.Types.NUMERIC:
					case java.sql.Types.DECIMAL:
						{
							String str=rs.getString(i+1);
							os.writeStr(str);
							break;
						}
					case java.sql.Types.SMALLINT:{
						os.writeI2(rs.getShort(i+1));
						break;
					}
					case java.sql.Types.INTEGER:{
						os.writeI4(rs.getInt(i+1));
						break;
					}
					case java.sql.Types.BIGINT:{
						os.writeI8(rs.getLong(i+1));
						break;
					}
					case java.sql.Types.FLOAT:{
						os.writeR4(rs.getFloat(i+1));
						break;
					}
					case java.sql.Types.DOUBLE:{
						os.writeR8(rs.getDouble(i+1));
						break;
					}	
					// write(int) emits only the low 8 bits, which is enough for a TINYINT.
					case java.sql.Types.TINYINT:{
						os.write(rs.getByte(i+1));
						break;						
					}
					case java.sql.Types.BOOLEAN:{
						os.write(rs.getBoolean(i+1)?'T':'F');
						break;
					}
					case java.sql.Types.NCHAR:
					case java.sql.Types.CHAR:				
					case java.sql.Types.NVARCHAR:					
					case java.sql.Types.VARCHAR:{
						String str=rs.getString(i+1);
						os.writeStr(str);
						break;
					}
					case java.sql.Types.DATE:{
						java.sql.Date date=rs.getDate(i+1);
						// Days since 1970-01-01, so year, month and day all stay.
						int d=(int)date.toLocalDate().toEpochDay();
						os.writeI4(d);
						break;
					}
					case java.sql.Types.TIME:{
						Time time=rs.getTime(i+1);
						long dt=time.getTime();
						// Keeps the milliseconds within a day of the epoch value; for example
						// 01:30 past midnight UTC gives 5400000.
						int t=(int)(dt%86400000);
						os.writeI4(t);
						break;
					}
					case java.sql.Types.TIMESTAMP:{
						Timestamp ts=rs.getTimestamp(i+1);
						long l=ts.getTime();							
						//获得日期和时间
					}
					case java.sql.Types.BINARY:
					case java.sql.Types.BLOB:
					case java.sql.Types.CLOB:{
						// The length is written as I4, then the raw bytes.
						byte bytes[]=rs.getBytes(i+1);
						os.writeI4(bytes.length);							
						os.write(bytes);
						break;
					}	
					default:{
						String str=rs.getString(i+1);
						os.writeStr(str);
						break;
					}						
				}
			}//Column end
		}//Rec end
		os.writeI4(0);		
		rs.close();
		stmt.close();
	}
	public static void export_schema(Connection conn,String schema,RhZipOutputStream os) throws java.io.IOException,ZipException,SQLException {
		DatabaseMetaData meta=conn.getMetaData();
		String[] tab_types=new String[1];;
		ArrayList<String> obj_names=new ArrayList<String>(300);
		tab_types[0]="TABLE";
		ResultSet rs=meta.getTables(conn.getCatalog(),schema,"%",tab_types);
		while (rs.next()){
			String tab_name=rs.getString("TABLE_NAME");
			obj_names.add(tab_name);
		}
		rs.close();
	}
	/*
		逐表导出数据，每个表一个压缩项，结构为：
			字段数量(I4)
			每个字段的类型、精度、标度(I4)
			每行：数据开始符(byte 1)、空值描述字节(NULL_CNT _Bytes)、不为空值的字段值
			结束符(I4 0)
	*/
	public static void export_database(Connection conn,RhZipOutputStream os) throws java.io.IOException,ZipException,SQLException {
		DatabaseMetaData meta=conn.getMetaData();
		String[] tab_types=new String[1];;
		ArrayList<String> obj_names=new ArrayList<String>(300);
		tab_types[0]="TABLE";
		// The pattern % for both schema and table name matches all names in the current catalog.
		ResultSet rs=meta.getTables(conn.getCatalog(),"%","%",tab_types);
		while (rs.next()){
			String tab_name=rs.getString("TABLE_NAME");
			String sch_name=rs.getString("TABLE_SCHEM");
			// Quoting keeps the case of each name in the generated select; schema S and table t
			// become "S"."t".
			obj_names.add("\""+sch_name+"\"."+"\""+tab_name+"\"");
		}
		rs.close();
		for(int i=0;i<obj_names.size();i++) {
			String tab_name=obj_names.get(i);
			export_table(conn,tab_name,os);
		}
	}
	public static void doExport(Connection conn,String cmd_str) {

		// Drops the first six characters; for example "export table t" leaves "table t", which
		// gives type TABLE.
		String cmd_str1=cmd_str.substring(6).trim();
		int pos=cmd_str1.indexOf(' ');
		// With no space after the type, the whole rest is taken as the type.
		if(pos<0) pos=cmd_str1.length();
		String obj_type=cmd_str1.substring(0,pos).toUpperCase();
		if (obj_type.equals("DATABASE")){
			cmd_str1=cmd_str1.substring(pos).trim();

		}
		else if(obj_type.equals("SCHEMA")){
		}
		else if(obj_type.equals("TABLE")){
		}	
	}
}
