/*
 * Prints how number columns with and without a scale, and a count(*) result, map to JDBC types and
 * Java classes. beforeClass opens the shared connection, creates number_tab and inserts two rows
 * once for the whole class. afterClass drops the table and closes the connection. The one test
 * prints the column metadata and the value classes of every row, then does the same for a count
 * query. Nothing is asserted.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class NumberTypeTest {
	private static Connection conn = null;
	/**
	 * c1 is number(20) with no scale, and c2 is number(20,4) with four decimal places.
	 */
	private static final String createSql = "create table number_tab(id int,c1 number(20),c2 number(20,4))";
	private static final String dropSql = "drop table number_tab";
	private static final String insertSql1 = "insert into number_tab values(1,20,12345.12)";
	/**
	 * The 18-digit c1 value is beyond the int range, and c2 uses 15 integer digits plus 4
	 * decimals, 19 of the 20 allowed.
	 */
	private static final String insertSql2 = "insert into number_tab values(2,123456789012345678,234567891234567.1234)";

	@BeforeClass
	public static void beforeClass(){
		conn = DBUtils.getConn(Const.SYNTAX);
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, insertSql1);
		DBUtils.exeUpd(conn, insertSql2);
	}

	@AfterClass
	public static void afterClass(){
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}
    /**
     * 整型
     */
    @Test
    public void IntegerTest() throws Exception{
    	String sql = "select * from number_tab";
        PreparedStatement stm = conn.prepareStatement(sql);
        ResultSet rs = stm.executeQuery();
        ResultSetMetaData md = rs.getMetaData();
        // Column 1 (id) is skipped; only the two number columns are described.
        System.out.println(md.getColumnType(2)+":"+md.getColumnTypeName(2));
        System.out.println(md.getColumnType(3)+":"+md.getColumnTypeName(3));
		while (rs.next()) {
			//一行一行的遍历查询返回的数据
			System.out.println(rs.getObject(2)+":"+rs.getObject(2).getClass());
			System.out.println(rs.getObject(3)+":"+rs.getObject(3).getClass());
        }
		DBUtils.close(rs);
        DBUtils.close(stm);
        
        // A second query shows which type the driver reports for an aggregate count.
        sql = "select count(*) from number_tab";
    	stm = conn.prepareStatement(sql);
        rs = stm.executeQuery();
        md = rs.getMetaData();
        System.out.println(md.getColumnType(1)+":"+md.getColumnTypeName(1));
		while (rs.next()) {
			//一行一行的遍历查询返回的数据
			System.out.println(rs.getObject(1)+":"+rs.getObject(1).getClass());
        }
		DBUtils.close(rs);
        DBUtils.close(stm);
    }
}
