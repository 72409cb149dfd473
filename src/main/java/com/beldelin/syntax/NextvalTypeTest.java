/*
 * Prints the JDBC column type and the Java class that a sequence's nextval comes back as.
 * beforeClass opens the shared connection and creates seq_test, and afterClass drops it and closes
 * the connection. The test selects nextval once and prints the metadata and the value. Nothing is
 * asserted.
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

public class NextvalTypeTest {
	private static Connection conn = null;
	private static final String createSql = "create sequence seq_test";
	private static final String dropSql = "drop sequence seq_test";

	@BeforeClass
	public static void beforeClass(){
		conn = DBUtils.getConn(Const.SYNTAX);
		DBUtils.exeUpd(conn, createSql);
	}

	@AfterClass
	public static void afterClass(){
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}
    /**
     * 序列
     */
    @Test
    public void IntegerTest() throws Exception{
    	// Selecting from dual yields one row, so one sequence value is drawn per run.
    	String sql = "select seq_test.nextval from dual";
        PreparedStatement stm = conn.prepareStatement(sql);
        ResultSet rs = stm.executeQuery();
        ResultSetMetaData md = rs.getMetaData();
        // Prints the java.sql.Types code and the database type name of the result column.
        System.out.println(md.getColumnType(1)+":"+md.getColumnTypeName(1));
		while (rs.next()) {
			//一行一行的遍历查询返回的数据
			System.out.println(rs.getObject(1)+":"+rs.getObject(1).getClass());
        }
	DBUtils.close(rs);
        DBUtils.close(stm);
    }
}
