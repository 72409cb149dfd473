/*
 * Runs JUnit tests for a row trigger that fills book.clum1 from a sequence. beforeClass creates
 * book, then the sequence, then the trigger that references both. afterClass drops the trigger
 * first, then the sequence and the table. NAME_ASCENDING runs the tests in the order InsertTest,
 * selectTest, triggerTest, because uppercase sorts before lowercase. That order is why selectTest
 * sees the row InsertTest wrote.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * 触发器操作测试 
 *
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TriggerManagerTest {

	private static Connection conn = null;
	//create sequence
	private static final String createSql = "create sequence SEQ_NEW_SEQUENCE minvalue 1 maxvalue 999999999999 start with 4 increment by 1 nocache";
	//create table
	private static final String createSql2 = "create table book(clum1 number,name char(21));";
	//create trigger
	private static final String createSql1 = "CREATE OR REPLACE TRIGGER tr_new_test_seq BEFORE INSERT ON book FOR EACH ROW begin select seq_new_sequence.nextval into:new.clum1 from dual;end;";
	
	private static final String dropSql = "drop sequence SEQ_NEW_SEQUENCE;";
	private static final String dropSql1 = "drop trigger tr_new_test_seq;";
	private static final String dropSql2 = "drop table book;";
	
	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.SYNTAX);
		// The table and the sequence are created before the trigger that names them.
		DBUtils.exeUpd(conn, createSql2);
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, createSql1);
	}
	
	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql1);
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.exeUpd(conn, dropSql2);
		DBUtils.close(conn);
	}
	
	/**
	 * 插入数据时触发器从序列为 clum1 取值。
	 */
	@Test
	public void InsertTest(){		
		try {			
			PreparedStatement stm = conn
					.prepareStatement("insert into book(name) values('中华人民共和国');");
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
	
	/**
	 * 查看 clum1 是否取到序列的起始值
	 */
	@Test
	public void selectTest(){
		try {
			Statement stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select * from book;");
			if (rs.next()) {
				// The first row's clum1 should be the start value 4. If book is empty, the if
				// skips the check.
				Assert.assertEquals(rs.getInt(1), 4);
			}
			rs.close();
			stm.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}

	}
	
	/**
	 * Both ALTERs are DDL and return 0. The trigger is left enabled afterwards, so later inserts
	 * still get clum1 from the sequence.
	 */
	@Test
	public void triggerTest(){
		try {
			PreparedStatement stm = conn.prepareStatement("ALTER TRIGGER tr_new_test_seq DISABLE ;");
			Assert.assertEquals(stm.executeUpdate(), 0);
			DBUtils.close(stm);
			
			stm = conn.prepareStatement("ALTER TRIGGER tr_new_test_seq ENABLE ;");
			Assert.assertEquals(stm.executeUpdate(), 0);			
			DBUtils.close(stm);
			
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
}
