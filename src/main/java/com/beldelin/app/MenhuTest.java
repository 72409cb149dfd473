/*
 * Runs one comparison test per parameter row for the application whose ID is Const.APP_MENHU: each
 * test hands the static old and new connections, a shared log stream and the row's file and SQL to
 * AppTestUtils.appTest. Rows and method names both come from the App that XmlUtils.getAppById
 * returns for that ID. beforeClass must run first, as before() reads the static app to build the
 * connection URLs.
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
public class MenhuTest {
	private static final int ID = Const.APP_MENHU; 
	
	private static App app = null;
	private static Connection old_conn;
	private static Connection new_conn;
	private static OutputStream log_out; 
	
	private String db, user, pwd, file, sql;	  
	
	private String cur_user = null;
	
	public MenhuTest(String db, String user, String pwd, String file, String sql) {
		this.db = db;
		this.user = user;
		this.pwd = pwd;
		this.file = file;
		this.sql = sql;		
	}	
	
	@Before
	public void before() {
		if (old_conn == null) {
			if (user != null) {
				// With a user, each stored URL is a format pattern whose placeholder String.format
				// fills with db; without one, the URLs are passed as stored with no separate user
				// or password.
				old_conn = DBUtils.getKLConn(String.format(app.getOld_url(), db), user, pwd);				
				new_conn = DBUtils.getKLConn(String.format(app.getNew_url(), db), user, pwd);	
				cur_user = user;
			} else {
				old_conn = DBUtils.getKLConn(app.getOld_url());
				new_conn = DBUtils.getKLConn(app.getNew_url());
			}
		} else if (user != null && !user.equals(cur_user)) {
			DBUtils.close(new_conn);
			DBUtils.close(old_conn);
			
			old_conn = DBUtils.getKLConn(String.format(app.getOld_url(), db), user, pwd);				
			new_conn = DBUtils.getKLConn(String.format(app.getNew_url(), db), user, pwd);		
		}
	}
		
	@BeforeClass
	public static void beforeClass() {
		app = XmlUtils.getAppById(ID);
		try {
			log_out = new FileOutputStream(app.getLog_file());
		} catch (Exception e) {
			e.printStackTrace();
		} 	
	}	
	
	@AfterClass
	public static void afterClass() {
		DBUtils.close(log_out);		
		DBUtils.close(new_conn);
		DBUtils.close(old_conn);
		// Nulling the connections makes the next run's first before() reconnect instead of reusing
		// closed ones.
		old_conn = new_conn = null;
	}

	@Test
	public void testSecmail() throws Exception {
		AppTestUtils.appTest(old_conn, new_conn, log_out, file, sql);		
	}	
		
	@Parameterized.Parameters
	public static List<String[]> getParams() {
		return AppTestUtils.getParams(XmlUtils.getAppById(ID));
	}
	
	@AppSuite.MethodNames
	public static List<String> getMethodNames() {		
		return AppTestUtils.getMethodNames(XmlUtils.getAppById(ID));
	}
}
