/*
 * Inserts a BigDecimal value into a tinyint column through a PreparedStatement on a shared
 * connection; no result is asserted, so the test passes if execute throws nothing. Table T1 is
 * created once and dropped at the end, and each test starts with the row 21 inserted and ends with
 * T1 truncated.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PreparedStatNumberTest {
	
	private static Connection conn = null;
	
	private static final String createSql = "create table T1(id tinyint)";
	private static final String dropSql = "drop table T1";
	private static final String insertSql = "insert into t1 values(21)";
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
		DBUtils.exeUpd(conn, insertSql);
	}
	
	@After
	public void after(){
		DBUtils.exeUpd(conn, truncateSql);
	}
	
	@Test
	public void test() throws Exception {
		PreparedStatement stm = conn.prepareStatement("insert into t1 values(?)");
		
		// The value 11 lies within the tinyint range.
		stm.setBigDecimal(1, new BigDecimal("11"));
		
		stm.execute();
		
		DBUtils.close(stm);
	}

}
