/*
 * Checks that a newly created user cannot write into another schema's table until granted DBA. It
 * uses an admin connection opened once per class and a second connection logged in as the new
 * user. The test creates its own user and table, then drops both at the end.
 */
package com.beldelin.other;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserPermissionTest {

	private static Connection conn = null;
	private static String url = "";

	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.OTHER);
		// 获取当前连接信息
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
		// The URL is rebuilt from the admin connection's host, port and database, so the new user
		// logs into the same server and database.
		url = new StringBuilder("jdbc:beldelin://").append(c.getHost())
				.append(":").append(c.getPort()).append("/")
				.append(c.getDataBase()).toString();
	}

	@AfterClass
	public static void afterClass() {
		DBUtils.close(conn);
	}
	
	
	@Test
	public void test() throws Exception{
		//用sysdba创建用户
		Assert.assertEquals(false,
				DBUtils.exeDDL(conn, "create user sys02 identified by 'abc123'"));
		//用sysdba创建表
		Assert.assertEquals(false,
				DBUtils.exeDDL(conn, "create table systable2(id int)"));
		//用sysdba向systable2表中插入数据
		Assert.assertEquals(
				1,
				DBUtils.exeUpd(conn,
						"insert into systable2 values(123)"));
		//用创建的用户登录
		Connection c2 = DBUtils.getKLConn(url, "sys02", "abc123");
		//在当前用户下，访问sysdba下的表失败
		try{
			// The message is compared only when this insert throws; if it succeeds, the test
			// fails.
			DBUtils.exeUpd(c2,
					"insert into sysdba.systable2 values(456)");
			Assert.fail("insert into sysdba.systable2 should be denied for sys02");
		}catch(Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The first session is closed before the grant, and the grant is then checked through a
		// new login.
		DBUtils.close(c2);
		//给当前用户赋管理员权限
		Assert.assertEquals(false,
				DBUtils.exeDDL(conn, "grant DBA to sys02"));
		
		//重新登录，此时当前用户有了权限，就可以向sysdba下的表中插入数据
		c2 = DBUtils.getKLConn(url, "sys02", "abc123");
		Assert.assertEquals(
				1,
				DBUtils.exeUpd(c2,
						"insert into sysdba.systable2 values(456)"));
		// Cleanup below runs only if every earlier assertion passed, so a failure above leaves
		// sys02 and systable2 in place.
		DBUtils.close(c2);
		//清除刚刚的测试数据
		Assert.assertEquals(false,
				DBUtils.exeDDL(conn, "drop user sys02"));
		Assert.assertEquals(false,
				DBUtils.exeDDL(conn, "drop table systable2"));
		
	}
}
