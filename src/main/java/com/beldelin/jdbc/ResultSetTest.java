/*
 * Exercises the driver's result-set reading against a 21-column table covering integer, decimal,
 * floating, text, large object, binary, boolean, rowversion and date/time column types. The table
 * is created once for the class and dropped at the end. Each test gets the same four rows inserted
 * before it and truncated after it, so each test starts from that fixed data. The test prints
 * every column's type code and type name, then each value of one row together with its Date and
 * Timestamp checks.
 */
package com.beldelin.jdbc;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Date;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResultSetTest {

    /**
     * Shared by all hooks and tests; it is opened in beforeClass and closed in afterClass after
     * the table is dropped.
     */
    private static java.sql.Connection conn = null;

    //建表sql
    static private final String createSql = "create table ResultSetTest(" +
            "id int," +
            "c1 tinyint," +
            "c2 smallint," +
            "c3 int," +
            "c4 bigint," +
            "c5 number(10,2)," +
            "c6 float," +
            "c7 double, " +
            "c8 char(10)," +
            "c9 varchar(20)," +
            "c10 clob," +
            "c11 guid," +
            "c12 boolean," +
            "c13 binary," +
            "c14 blob," +
            "c15 rowversion," +
            "c16 date," +
            "c17 datetime," +
            "c18 datetime with time zone," +
            "c19 time," +
            "c20 time with time zone" +
            ")";

    static private final String dropSql = "drop table ResultSetTest";

    static private final String insertSql = "insert into ResultSetTest values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    static private final String truncateSql = "truncate table ResultSetTest";

    /**
     * Each row holds 21 values in the column order id, c1 to c20, matching the 21 placeholders of
     * insertSql. The rows are a fully populated row, a row of nulls apart from id, a row of zeros,
     * empty strings and 1970 dates, and a row of negatives, non-ASCII text and widely spread
     * dates.
     */
    static private final Object[][] ps = new Object[][]{
            {1, 99, 1234, 57890123, 987654321098765432L, 258.36, 25.25, 1.4725836996385273E08, "abcdefg", "ABCDEFG", "ABCDEFGHIJKLMNOPQRST", "AC12AED1892109EAAC12AED1892109EA", true, (byte) 0x4a, new byte[]{0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68}, null, "2018/05/28", "2018/05/28 12:54:10", "2018/05/28 19:12:40", "19:12:40", "19:12:40"},
            {2, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null},
            {3, 0, 0, 0, 0, 0.0, 0.0, 0.0, "", "", "", null, false, (byte) 0, new byte[]{0x00, (byte) 0xf4, 0x62, (byte) 0x86}, null, "1970/01/01", "1970/01/01 00:00:00", "1970/01/01 00:00:00", "00:00:00", "00:00:00"},
            {4, -99, -1234, -57890123, -987654321098765432L, -258.36, -25.25, -1.4725836996385273E08, "中国人ABC", "中国人ABC", "昆仑数据库测试JDBC测试", "DDDDEEEECCCCBBAA9988776655443322", false, (byte) 0xb6, new byte[]{(byte) 0x9e, (byte) 0x9d, (byte) 0x9c, (byte) 0x9b, (byte) 0x9a, (byte) 0x99, (byte) 0x98}, null, "1234/12/31", "9874/10/01 12:54:10", "0012/05/28 23:12:59", "01:01:00", "23:59:59"}
    };


    @BeforeClass
    public static void beforeClass() {
        conn = DBUtils.getConn(Const.JUNIT);
        DBUtils.exeUpd(conn, createSql);
    }

    @AfterClass
    public static void afterClass() {
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.close(conn);
    }

    @Before
    public void before() {
        for (Object[] p : ps) {
            DBUtils.exeUpd(conn, insertSql, p);
        }
    }

    @After
    public void after() {
        DBUtils.exeUpd(conn, truncateSql);
    }

    @Test
    public void test() throws Exception {
        java.sql.PreparedStatement stm = conn.prepareStatement("select * from ResultSetTest");
        java.sql.ResultSet rs = stm.executeQuery();
        java.sql.ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            System.out.println(md.getColumnType(i) + "========" + md.getColumnTypeName(i));
        }
        // The select has no ORDER BY, so the database decides which of the four rows is read here.
        rs.next();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            // getObject is read again for each check so the printed value can be compared with
            // whether it arrived as java.sql.Date or java.sql.Timestamp.
            System.out.println(rs.getObject(i) + "=======" + (rs.getObject(i) instanceof Date) + "=======" + (rs.getObject(i) instanceof Timestamp));
        }


        DBUtils.close(rs);

        DBUtils.close(stm);
    }

}
