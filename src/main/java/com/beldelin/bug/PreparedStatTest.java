/*
 * Checks PreparedStatement handling over one shared connection. Each test starts with table T1
 * holding the four rows 1 AAA to 4 DDD and ends with T1 truncated, so the row counts asserted by
 * one test do not depend on another. The tests cover binding, colon-style named parameters next to
 * colons in literals, comments and casts, rebinding a statement, and insert, delete and update
 * counts. beforeClass creates T1; afterClass drops T1 and the table tt1 made by the minimum-value
 * test.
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

public class PreparedStatTest {
	
	private static Connection conn = null;
	
	private static final String createSql = "create table T1(id int,name varchar(20))";
	private static final String dropSql = "drop table T1";
	/**
	 * Inserts four rows in one statement, with the value lists written back to back without
	 * commas.
	 */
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
		DBUtils.exeUpd(conn, "drop table tt1");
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
	public void test_INT最小值() throws Exception {
		// tt1 gets a bigint column so that it can hold Long.MIN_VALUE; it is not truncated between
		// tests and is only dropped in afterClass.
		DBUtils.exeUpd(conn, "create table tt1(id bigint, name varchar(20))");
		
		PreparedStatement stm = null;
		stm = conn.prepareStatement("insert into tt1 values(?,?)");//准备插入语句
		
		stm.setLong(1, Long.MIN_VALUE);//设置值
		stm.setString(2, "EEE");//设置值
		
		//执行语句
		Assert.assertEquals(stm.executeUpdate(), 1);
		
		//关闭语句
		DBUtils.close(stm);
		
		//查询数据
		stm = conn.prepareStatement("select count(*) from tt1");//准备查询语句
		
		ResultSet rs = stm.executeQuery();//执行语句并返回结果集
		//检查结果集
		if (rs.next()){
			// Only the one row inserted by this test is expected in tt1.
			Assert.assertEquals(rs.getInt(1), 1);
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}

	@Test
	public void test_冒号参数() throws Exception {
		PreparedStatement stm = null;
		// The :id placeholder is bound by position, so index 1 refers to it.
		stm = conn.prepareStatement("select id,name from t1 where id=:id");//准备语句
		
		stm.setInt(1, 1);//设置值
		
		ResultSet rs = stm.executeQuery();//返回结果集
		//验证返回的结果
		if (rs.next()){
			Assert.assertEquals(rs.getString(2), "AAA");
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
	
	@Test
	public void test_冒号参数_常量中包含冒号() throws Exception {
		PreparedStatement stm = null;
		// The quoted literal holds colons and doubled quotes, so only the :id after it may count
		// as a parameter; each '' reads back as one quote, giving a:aa'b:b'bb.
		stm = conn.prepareStatement("select 'a:aa''b:b''bb',name from t1 where id=:id");//准备语句
		
		stm.setInt(1, 1);//设置值
		
		ResultSet rs = stm.executeQuery();//返回结果集
		//验证返回的结果
		if (rs.next()){
			Assert.assertEquals(rs.getString(1), "a:aa'b:b'bb");
			Assert.assertEquals(rs.getString(2), "AAA");
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
	
	@Test
	public void test_冒号参数_注解中包含冒号() throws Exception {
		PreparedStatement stm = null;
		// The comment holds both a colon and a question mark, and neither may be taken as a
		// parameter, which leaves :id as the only one.
		stm = conn.prepareStatement("select /*aa:aa?bb*/id,name from t1 where id=:id");//准备语句
		
		stm.setInt(1, 1);//设置值
		
		ResultSet rs = stm.executeQuery();//返回结果集
		//验证返回的结果
		if (rs.next()){
			Assert.assertEquals(rs.getString(2), "AAA");
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
	
	@Test
	public void test_冒号参数_包含类型转换() throws Exception {
		PreparedStatement stm = null;
		// The :: cast on id must not be read as a named parameter.
		stm = conn.prepareStatement("select id::varchar,name from t1 where id=:id");//准备语句
		
		stm.setInt(1, 1);//设置值
		
		ResultSet rs = stm.executeQuery();//返回结果集
		//验证返回的结果
		if (rs.next()){
			Assert.assertEquals(rs.getString(2), "AAA");
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
	
	@Test
	public void testSelect() throws Exception {
		/*
		 * 准备语句
		 * select后面带伪属性
		 */
		PreparedStatement stm = conn.prepareStatement("select *,rowid,rownum from t1 where id = ? order by id for update");
		/*
		 * 设置值
		 * 设置值必须指定类型
		 */
		stm.setInt(1, 2);
		//查询
		ResultSet rs = stm.executeQuery();
		//检查结果
		if (rs.next()){
			Assert.assertEquals(rs.getInt(1), 2);
			Assert.assertEquals(rs.getString(2), "BBB");
			
			// Columns 3 and 4 are the rowid and rownum pseudo-columns; their values are only
			// printed, not asserted.
			System.out.println(rs.getString(3));
			System.out.println(rs.getString(4));
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//重新设置值
		stm.setInt(1, 3);
		//查询
		rs = stm.executeQuery();
		//检查结果
		if (rs.next()){
			Assert.assertEquals(rs.getInt(1), 3);
			Assert.assertEquals(rs.getString(2), "CCC");
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
	
	@Test
	public void testInsert() throws Exception {
		PreparedStatement stm = null;
		stm = conn.prepareStatement("insert into t1 values(?,?)");//准备插入语句
		
		stm.setInt(1, 5);//设置值
		stm.setString(2, "EEE");//设置值
		
		//执行语句
		Assert.assertEquals(stm.executeUpdate(), 1);
		
		//关闭语句
		DBUtils.close(stm);
		
		//查询数据
		stm = conn.prepareStatement("select count(*) from t1");//准备查询语句
		
		ResultSet rs = stm.executeQuery();//执行语句并返回结果集
		//检查结果集
		if (rs.next()){
			// The four rows from before() plus the one just inserted give 5.
			Assert.assertEquals(rs.getInt(1), 5);
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
	
	@Test
	public void testDelete() throws Exception {
		PreparedStatement stm = null;
		stm = conn.prepareStatement("delete from t1 where id in(?,?)");
		
		stm.setInt(1, 2);
		stm.setInt(2, 3);
		
		// Ids 2 and 3 both exist among the four seeded rows, so two rows are deleted and 4 - 2 = 2
		// remain.
		Assert.assertEquals(stm.executeUpdate(), 2);//执行语句并返回执行结果
		
		DBUtils.close(stm);//关闭语句
		
		//重新查询结果
		stm = conn.prepareStatement("select count(*) from t1");//准备语句
		ResultSet rs = stm.executeQuery();//执行语句并返回结果集
		//检查结果集
		if (rs.next()){
			Assert.assertEquals(rs.getInt(1), 2);
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
	
	@Test
	public void testUpdate() throws Exception {
		//修改
		PreparedStatement stm = null;
		stm = conn.prepareStatement("update t1 set name=? where id = ?");//准备语句
		stm.setString(1, "ccc");
		stm.setInt(2, 3);
		
		Assert.assertEquals(stm.executeUpdate(), 1);//执行语句并返回结果
		
		DBUtils.close(stm);//关闭语句
		
		//重新查询结果
		stm = conn.prepareStatement("select name from t1 where id = ?");//准备语句
		stm.setInt(1, 3);
		ResultSet rs = stm.executeQuery();//执行语句并返回结果集
		//检查结果集
		if (rs.next()){
			Assert.assertEquals(rs.getString(1), "ccc");
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
		
		//修改
		stm = conn.prepareStatement("update t1 set name=? where id = ?");//准备语句
		// Binding null through setString sets the name of id 2 to SQL NULL, which getString later
		// returns as null.
		stm.setString(1, null);
		stm.setInt(2, 2);
		
		// execute returns false because an update yields an update count rather than a result set.
		Assert.assertEquals(stm.execute(), false);//执行语句并返回执行结果，返回结果中无结果集
		
		DBUtils.close(stm);//关闭语句
		
		//重新查询结果
		stm = conn.prepareStatement("select name from t1 where id = ?");//准备语句
		stm.setInt(1, 2);
		rs = stm.executeQuery();//执行语句并返回结果集
		//检查结果集
		if (rs.next()){
			Assert.assertEquals(rs.getString(1), null);
		}
		//关闭结果集
		DBUtils.close(rs);
		
		//关闭语句
		DBUtils.close(stm);
	}
}
