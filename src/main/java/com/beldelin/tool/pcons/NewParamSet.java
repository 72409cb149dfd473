/*
 * Parses a text list of parameter bindings and applies them to a PreparedStatement. setParameters
 * reads a count after '=' and then repeated <number,type,value> groups; it uses idx to find each
 * group's closing '>' outside quotes. Each value is converted by its type code and bound with a
 * setter or setNull. Numbers up to the count that no group names are bound to null last.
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
import java.util.HashSet;
import java.util.Set;

public class NewParamSet {
	/**
	 * Returns the first '>' at or after start that lies outside double quotes, where "" inside
	 * quotes is an escaped quote; for example in "a"">b"> the answer is 7, and it returns -1 when
	 * there is none.
	 */
	private static int idx(String str,int start){
		int len=str.length();
		boolean f=true;
		for(int i=start;i<len;i++){
			char c=str.charAt(i);
			if (f && c=='>') return i;
			else if (f && c=='\"') f=false;
			else if (!f && c=='\"') {
				if(i==len-1) f=true;
				else {
					if (str.charAt(i+1)!='\"') f=true;
					else i++;
				}
			}
		}
		return -1;
	}
	/**
	 * For example x=2<1,I4,5><2,S,"a>b"> binds 5 to parameter 1 and a>b to parameter 2.
	 */
	public static void setParameters(PreparedStatement p_stmt,String para_str) throws SQLException{
		//获取参数的个数
		int idx1=para_str.indexOf('=');
		int idx2=para_str.indexOf('<',idx1);
		String sub_str=para_str.substring(idx1+1,idx2).trim();
		int cnt=Integer.parseInt(sub_str);
		Set<Integer> noSet=new HashSet<Integer>();
		idx1=idx2;
		do{
			//获取参数序号
			idx1++;
			idx2=para_str.indexOf(',',idx1);
			sub_str=para_str.substring(idx1,idx2).trim();
			int para_no=Integer.parseInt(sub_str);
			noSet.add(para_no);
			//获取参数类型
			idx1=idx2+1;
			idx2=para_str.indexOf(',',idx1);
			String type=para_str.substring(idx1,idx2).trim();
			//获取参数的值
			idx1=idx2+1;
			// The value may hold commas and, if quoted, '>'; with no closing '>' idx gives -1 and
			// substring throws.
			idx2=idx(para_str,idx1);
			String val_str=para_str.substring(idx1,idx2).trim();
			// Surrounding quotes are stripped first, keeping the spaces inside them, and then ""
			// becomes ". For example, "a""b" becomes a"b, and "NULL" also binds SQL NULL.
			if(val_str.startsWith("\"") && val_str.endsWith("\"")){
				val_str=val_str.substring(1,val_str.length()-1);
			}
			val_str=val_str.replace("\"\"","\"");
			System.out.println("参数值：["+val_str+"]");

			//根据类型设置参数
			if (type.compareTo("I1")==0){
				// Numeric, boolean and date types trim again after the quotes are stripped, while
				// S, CLOB, BLOB and unknown types keep spaces that were inside the quotes.
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.SMALLINT);
				else
					p_stmt.setShort(para_no,Short.parseShort(val_str));
			}
			else if (type.compareTo("I2")==0){
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.SMALLINT);
				else
					p_stmt.setShort(para_no,Short.parseShort(val_str));
			}
			else if (type.compareTo("I4")==0){
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.INTEGER);
				else
					p_stmt.setInt(para_no,Integer.parseInt(val_str));
			}
			else if (type.compareTo("I8")==0){
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL"))
					p_stmt.setNull(para_no,java.sql.Types.BIGINT);
				else
					p_stmt.setLong(para_no,Long.parseLong(val_str));
			}
			else if (type.compareTo("B")==0){
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.BOOLEAN);
				else {
					// Anything other than T or t binds false, so "yes" gives false.
					boolean bval=val_str.equalsIgnoreCase("T")?true:false;
					p_stmt.setBoolean(para_no,bval);	
				}
			}
			else if (type.compareTo("R4")==0) {
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.FLOAT);
				else
					p_stmt.setFloat(para_no,Float.parseFloat(val_str));
			}	  					    
			else if (type.compareTo("R8")==0) {
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL"))
					p_stmt.setNull(para_no,java.sql.Types.DOUBLE);
				else
					p_stmt.setDouble(para_no,Double.parseDouble(val_str));				
			}	  				    
			else if (type.compareTo("S")==0){
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.CHAR);
				else
					p_stmt.setString(para_no,val_str);
			}	  				    
			else if (type.compareTo("T")==0){
				// Time.valueOf needs hh:mm:ss and Timestamp.valueOf below needs yyyy-[m]m-[d]d
				// hh:mm:ss[.f...]; other text throws IllegalArgumentException.
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.TIME);
				else
					p_stmt.setTime(para_no,Time.valueOf(val_str));
			}	  				    
			else if (type.compareTo("DT")==0){
				val_str=val_str.trim();
				if(val_str.equalsIgnoreCase("NULL"))
					p_stmt.setNull(para_no,java.sql.Types.TIMESTAMP);
				else
					p_stmt.setTimestamp(para_no,Timestamp.valueOf(val_str));
			}	  				    
			else if (type.toUpperCase().compareTo("CLOB")==0){
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.CLOB);
				else {
					int slen=val_str.length();
					char c=slen>0?val_str.charAt(0):0;
					// A value starting with f or F and a quote names a file: two leading characters
					// and one trailing character are removed, so f'a.txt' reads a.txt. The file is
					// decoded with the connection's character set.
					if((c=='f' || c=='F') && slen>2 && (val_str.charAt(1)=='\'' || val_str.charAt(1)=='"')){
						// Any failure opening or reading the file, including a missing file, is
						// rethrown as SQLException with the original as its cause.
						try{
							val_str=val_str.substring(2,slen-1);
							String cs=((Connection)p_stmt.getConnection()).getCharSet();
							Reader rd=new InputStreamReader(new FileInputStream(val_str),cs);
							try{
								Clob clob=new Clob(rd);
								p_stmt.setClob(para_no,clob);
							}finally{ rd.close(); }
						}
						catch(Exception e){ throw new SQLException(e.getMessage(),e); }
					}
					else
						p_stmt.setString(para_no,val_str);
				}
			}	
			else if (type.toUpperCase().compareTo("BLOB")==0){
				if(val_str.equalsIgnoreCase("NULL")) 
					p_stmt.setNull(para_no,java.sql.Types.BLOB);
				else {
					int slen=val_str.length();
					char c=slen>0?val_str.charAt(0):0;
					// Same file syntax as CLOB, but the file's bytes go in raw with no character
					// set.
					if((c=='f' || c=='F') && slen>2 && (val_str.charAt(1)=='\'' || val_str.charAt(1)=='"')){
						try{
							val_str=val_str.substring(2,slen-1);
							InputStream in=new FileInputStream(val_str);
							try{
								Blob blob=new Blob(in);
								p_stmt.setBlob(para_no,blob);
							}finally{ in.close(); }
						}
						catch(Exception e){ throw new SQLException(e.getMessage(),e); }
					}
					else{
						// Inline text becomes bytes in the platform default charset.
						Blob blob=new Blob(val_str.getBytes());
						p_stmt.setBlob(para_no,blob);
					}
				}
			}	
			else{
				if(val_str.equalsIgnoreCase("NULL"))
					p_stmt.setNull(para_no,java.sql.Types.CHAR);
				else
					p_stmt.setString(para_no,val_str);
			}
			// Searching on from the closing '>' skips any text between groups; the loop stops when
			// no '<' remains.
			idx1=para_str.indexOf('<',idx2);
		} while(idx1>=0);
		// For example, with a count of 3 and only parameter 2 named, parameters 1 and 3 get
		// setObject(i,null).
		for(int i=1;i<=cnt;i++)
			if(!noSet.contains(i)) p_stmt.setObject(i,null);
	}
}
