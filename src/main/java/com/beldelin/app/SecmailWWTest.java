/*
 * Runs the configured cases of the app whose id is Const.APP_SECMAIL_WW against an old and a new
 * database connection, one parameter row per instance, under the AppSuite runner. beforeClass
 * loads the app settings and opens its log file, before() opens or reuses the shared connection
 * pair, testSecmail passes both connections, the log and the row's file and SQL to
 * AppTestUtils.appTest, and afterClass closes everything.
 */
package com.beldelin.app;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;
import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.App;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(AppSuite.class)
public class SecmailWWTest {
	
	private static final int ID = Const.APP_SECMAIL_WW;
	private static App app = null;
	/**
	 * Shared by all instances: opened by the first before() and set back to null in afterClass, so
	 * a later run of the class reopens them.
	 */
	private static Connection old_conn, new_conn;
	private static OutputStream log_out;
	
	private String db; //数据库名
	private String user; //用户名
	private String pwd; //密码
	private String file; //文件名
	private String sql; //sql语句
	
	private String cur_user = null;//当前用户名
	
	public SecmailWWTest(String db, String user, String pwd, String file, String sql){
		this.db = db;
		this.user = user;
		this.pwd = pwd;
		this.file = file;
		this.sql = sql;
	}
	
	@Before
	public void before(){
		if (old_conn == null){
			if (user != null){
				// With a user given, the old and new URLs are format patterns that receive the
				// database name, and the login uses that user and password.
				old_conn = DBUtils.getKLConn(String.format(app.getOld_url(), db), user, pwd);
				new_conn = DBUtils.getKLConn(String.format(app.getNew_url(), db), user, pwd);
				
				cur_user = user;
			} else {
				// Without a user, the URLs are passed unformatted to the one-argument getKLConn.
				old_conn = DBUtils.getKLConn(app.getOld_url());
				new_conn = DBUtils.getKLConn(app.getNew_url());
			}
		} else {
			//如果当前用户与连接对应的用户不同，重新建立连接
			if (user != null && !user.equals(cur_user)){
				// Both current connections are closed before being replaced, so switching to
				// another login does not leave them open.
				DBUtils.close(new_conn);
				DBUtils.close(old_conn);
				
				old_conn = DBUtils.getKLConn(String.format(app.getOld_url(), db), user, pwd);
				new_conn = DBUtils.getKLConn(String.format(app.getNew_url(), db), user, pwd);
			}
		}
	}
	
	@BeforeClass
	public static void beforeClass(){
		app = XmlUtils.getAppById(ID);
		
		try {
			// If the log file cannot be opened, the exception is only printed and log_out stays
			// null.
			log_out = new FileOutputStream(app.getLog_file());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@AfterClass
	public static void afterClass(){
		DBUtils.close(log_out);
		DBUtils.close(new_conn);
		DBUtils.close(old_conn);
		old_conn = new_conn = null;
	}
	
	@Test
	public void testSecmail() throws Exception {
		AppTestUtils.appTest(old_conn, new_conn, log_out, file, sql);
	}
	
	@Parameterized.Parameters
	public static List<String[]> getParams(){
		return AppTestUtils.getParams(XmlUtils.getAppById(ID));
	}
	
	@AppSuite.MethodNames
	public static List<String> getMethodNames(){
		return AppTestUtils.getMethodNames(XmlUtils.getAppById(ID));
	}
}
