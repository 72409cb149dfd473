/*
 * Checks that setMaxRows caps a query's result. Before each test, the four-row insert runs 1000
 * times to give table T1 4000 rows. The test counts every row of an ordered select limited to 50
 * and asserts that it got exactly 50, and each test ends by truncating T1.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PreparedStat_MAX_ROWS_Test {
	
	private static Connection conn = null;
	
	private static final String createSql = "create table T1(id int,name varchar(20))";
	private static final String dropSql = "drop table T1";
	private static final String insertSql = "insert into t1 values(1,'AAA')(2,'BBB')(3,'CCC')(4,'DDD')";
	private static final String truncateSql = "truncate table T1";
	
	@BeforeClass
	public static void beforeClass(){
		conn = DBUtils.getConn(Const.BUG);
		DBUtils.exeUpd(conn, createSql);
	}
	
	@AfterClass
	public static void afterClass(){
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}
	
	@Before
	public void before(){
		for (int i=0; i<1000; i++){
			DBUtils.exeUpd(conn, insertSql);
		}
	}
	
	@After
	public void after(){
		DBUtils.exeUpd(conn, truncateSql);
	}
	
	@Test
	public void testSelect(){
		try {
			PreparedStatement stm = conn.prepareStatement("select * from t1 order by id");//准备语句
			// With 4000 rows available, the cap alone limits the result to 50 rows.
			stm.setMaxRows(50);
			ResultSet rs = stm.executeQuery();
			
			long cnt = 0;
			while (rs.next()){
				cnt++;
			}
			Assert.assertEquals(cnt, 50);
			
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e){
			// Any exception is printed and turned into a test failure that carries its message.
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}

}
