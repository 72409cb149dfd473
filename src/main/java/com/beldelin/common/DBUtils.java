/*
 * Static helpers that open connections, run SQL and close JDBC resources for the tests. Loading
 * the class registers the driver first, so DriverManager can open its URLs, and a missing driver
 * class fails class initialisation. getConn and the execute helpers wrap any failure in
 * RuntimeException, while the getKLConn variants print and return null.
 */
package com.beldelin.common;

import com.beldelin.common.bean.Other;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class DBUtils {
	static {
		try {
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 获得KL连接
	 * 
	 * @param url
	 * @return
	 */
	public static Connection getKLConn(String url,String user,String pwd) {
		try {
			return DriverManager.getConnection(url,user,pwd);
		} catch (Exception e) {
			// Callers (the GUI's checks) test for null.
			System.out.println(e.getMessage());
			return null;
		}
	}
	
	/**
	 * 获得KL连接
	 * 
	 * @param url
	 * @return
	 */
	public static Connection getKLConn(String url) {
		try {
			return DriverManager.getConnection(url);
		} catch (Exception e) {
			System.out.println(url);
			return null;
		}
	}
	
	/**
	 * 获得特定库的连接
	 * 
	 * @param id
	 * @return
	 */
	public static Connection getConn(int id) {
		try {
			// With no config name and a local.properties file in the working directory, url, user
			// and pwd come from that file. Otherwise the connection URL is looked up by config
			// name and test category id, such as Const.BUG.
			String confName = PlateformExcel.HTDL.get();
			File f = new File("local.properties");
			if(confName == null && f.exists()) {
				Properties pps = new Properties();
				InputStream in = new FileInputStream(f);
				try {
					pps.load(in);
				} finally {
					DBUtils.close(in);
				}
				return DriverManager.getConnection(pps.getProperty("url"), pps.getProperty("user"), pps.getProperty("pwd"));
			}else {
				Other other = XmlUtils.getOtherById(confName, id);
				return DriverManager.getConnection(other.getUrl());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 执行一条DDL语句
	 * 
	 * @param conn
	 * @param sql
	 * @return
	 */
	public static boolean exeDDL(Connection conn,String sql) {
		try {
			Statement stm = conn.createStatement();
			boolean result;
			try {
				// execute returns true when the first result is a ResultSet, and false for an
				// update count or no result.
				result = stm.execute(sql);
			} finally {
				DBUtils.close(stm);
			}
			
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 更新
	 * 
	 * @param conn
	 * @param sql
	 * @return 
	 */
	public static int exeUpd(Connection conn,String sql,Object ...ps) {
		try {
			PreparedStatement stm = conn.prepareStatement(sql);
			int result;
			try {
					
			if(ps != null && ps.length > 0) {
				for(int i=0;i<ps.length;i++) {
					// JDBC parameters are numbered from 1, so ps[0] binds to the first ?.
					stm.setObject(i + 1, ps[i]);
				}
			}
				
			result = stm.executeUpdate();
			} finally {
				DBUtils.close(stm);
			}
			
			return result;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 关闭
	 * 
	 * @param resource
	 */
	public static void close(Object resource) {
		if(resource == null) return;
		
		try {
			// PreparedStatement is a Statement, so it is closed here too; objects of any other
			// type are ignored.
			if(resource instanceof Connection) {
				((Connection)resource).close();
			}else if(resource instanceof Statement) {
				((Statement)resource).close();
				
			}else if(resource instanceof ResultSet) {
				((ResultSet)resource).close();
			}else if(resource instanceof InputStream) {
				((InputStream)resource).close();
			}else if(resource instanceof OutputStream) {
				((OutputStream)resource).close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}
