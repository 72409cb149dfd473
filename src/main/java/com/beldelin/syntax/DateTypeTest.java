/*
 * Prints how several date and time column types store one value and how each JDBC getter returns
 * it. The test drops and recreates dt_test on its own connection. It then inserts five rows, each
 * putting the same to_date expression into all five time columns, with precision rising from a
 * bare date to six fractional digits. It reads everything back and prints, for each time column,
 * the type code and name and then the value and class returned by getObject, getDate, getTime,
 * getTimestamp and getString. Nothing is asserted, and only a thrown exception fails it.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class DateTypeTest {
	@Test
	public void test() throws Exception {
		Connection conn = DBUtils.getConn(Const.SYNTAX);
		try {
		Statement stm = conn.createStatement();
		try {
		// The drop runs before the create. If dt_test does not exist, its error is ignored.
		String sql = "drop table dt_test";
		try {
			stm.execute(sql);
		} catch (SQLException e) {
			// dt_test does not exist yet
		}
		sql = "create table dt_test(id int,c1 datetime,c2 timestamp,c3 timestamp(6),c4 timestamp with time zone,c5 timestamp with  time zone)";
		stm.execute(sql);
		// Holds one label per insert, five slots for five rows; the print loop indexes it by read
		// order, so a sixth row read back would run past the end.
		String[] ss = new String[5];
		String s1 = "to_date('20190810', 'yyyyMMdd')";
		ss[0] = "第1行数据，" + s1;
		// The same expression goes into every time column, so the printout compares how each type
		// stores one identical input.
		sql = String.format("insert into dt_test values(1, %s,%s,%s,%s,%s)", s1, s1, s1, s1, s1);
		stm.execute(sql);
		
		String s2 = "to_date('20190810000000', 'yyyyMMddhh24miss')";
		ss[1] = "第2行数据，" + s2;
		sql = String.format("insert into dt_test values(2, %s,%s,%s,%s,%s)", s2, s2, s2, s2, s2);
		stm.execute(sql);
		
		String s3 = "to_date('20190810121212', 'yyyyMMddhh24miss')";
		ss[2] = "第3行数据，" + s3;
		sql = String.format("insert into dt_test values(3, %s,%s,%s,%s,%s)", s3, s3, s3, s3, s3);
		stm.execute(sql);
		
		String s4 = "to_date('20190810121212.234', 'yyyyMMddhh24miss.fff')";
		ss[3] = "第4行数据，" + s4;
		sql = String.format("insert into dt_test values(4, %s,%s,%s,%s,%s)", s4, s4, s4, s4, s4);
		stm.execute(sql);
		
		String s5 = "to_date('20190810121212.123456', 'yyyyMMddhh24miss.ffffff')";
		ss[4] = "第5行数据，" + s5;
		sql = String.format("insert into dt_test values(5, %s,%s,%s,%s,%s)", s5, s5, s5, s5, s5);
		stm.execute(sql);
		
		sql = "select * from dt_test";
		ResultSet rs = stm.executeQuery(sql);
		ResultSetMetaData md = rs.getMetaData();
		int idx = 0;
		while (rs.next()) {
			System.out.println(ss[idx++]);
			// Starts at column 2 to skip id.
			for (int i = 2; i <= md.getColumnCount(); i++) {
				System.out.println("==========第" + i + "列=============");
				System.out.println(md.getColumnType(i) + ":" + md.getColumnTypeName(i));
				// Calling getClass on each value assumes it is non-null, which holds because every
				// inserted time value is non-null.
				System.out.println(rs.getObject(i) + "=getObject===" + rs.getObject(i).getClass());
				System.out.println(rs.getDate(i) + "=getDate===" + rs.getDate(i).getClass());
				System.out.println(rs.getTime(i) + "=getTime===" + rs.getTime(i).getClass());
				System.out.println(rs.getTimestamp(i) + "=getTimestamp===" + rs.getTimestamp(i).getClass());
				System.out.println(rs.getString(i) + "=getString===" + rs.getString(i).getClass());
				System.out.println("\n");
			}
			System.out.println("\n\n");
		}
		rs.close();
		} finally {
		// The nested finally blocks close the statement and then the connection even when a step
		// above throws.
		stm.close();
		}
		} finally {
		conn.close();
		}
	}
}
