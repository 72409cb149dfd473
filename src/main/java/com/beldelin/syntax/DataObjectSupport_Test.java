/*
 * Checks that a table with twenty column types, from integers and text through GUID, binary,
 * date/time and geometric types, stores one literal row and returns each value through the
 * matching JDBC getter. The table is created once and dropped at the end. before() inserts the row
 * and after() truncates it, so each test sees exactly that one row. SelectTest parses the expected
 * dates with SimpleDateFormat and compares them with the date, time and timestamp values read
 * back.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 *"DataObjectSupport" Level Test
 */
public class DataObjectSupport_Test {

    private static Connection conn = null;

    private static final String createSql = "create table test_type("

            + "clum1  INTEGER,"
            + "clum2  BIGINT,"
            + "clum3  FLOAT,"
            + "clum4  DOUBLE,"
            + "clum5  TINYINT,"
            + "clum6  SMALLINT,"
            + "clum7  NUMERIC,"
            + "clum8  CHAR(20),"
            + "clum9  VARCHAR(50),"
            + "clum10 CLOB,"
            + "clum11 GUID,"
            + "clum12 BOOLEAN,"
            + "clum13 BLOB,"
            + "clum14 BINARY,"
            + "clum15 ROWVERSION,"
            + "clum16 DATE,"
            + "clum17 DATETIME,"
            + "clum18 TIME,"
            + "clum19 BOX,"
            + "clum20 POINT)";


    private static final String dropSql = "drop table test_type";
    /*
     * insert into table_name values (value1,value2.....)
     * insert into table_name (column1,column2,column3,...columnN) values (value1,value2,value3,...valueN);
     * 从不同表中获取数据
     * INSERT INTO test_type (column1, column2, column3,...columnN)
       SELECT column1, column2, column3,...columnN FROM second_table_name WHERE [condition]
     * 1代表int类型，abc代表char或者varchar类型,1.0代表浮点类型
     */
    private static final String insertSql = "insert into test_type "
            + "(clum1, clum2, clum3, clum4,"
            + "clum5,clum6,clum7,clum8,"
            + "clum9,clum10,clum11,clum12,"
            + "clum13,clum14,clum15,"
            + "clum16,clum17,clum18,"
            + "clum19,clum20) "
            + "values (1,234,567,890,"
            + "12,34,56,78,"
            + "90,'abc',SYS_GUID(),true,"
            + "X'00a00102',0x3439304,null,'2016-04-15',"
            + "'2016-04-15 10:22:24','18:33:52',"
            + "box('x',-1,5,0.5),point('x',2323))";
    private static final String truncateSql = "truncate table test_type";

    @BeforeClass
    public static void beforeClass() {
        conn = DBUtils.getConn(Const.SYNTAX);
        DBUtils.exeUpd(conn, createSql);
    }

    @AfterClass
    public static void afterClass() {
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.close(conn);
    }

    @Before
    public void before() {
        DBUtils.exeUpd(conn, insertSql);
    }

    @After
    public void after() {
        DBUtils.exeUpd(conn, truncateSql);
    }

    @Test
    public void SelectTest() throws ParseException {
        try {
            // Each format matches one literal from insertSql; parsing uses the JVM's default time
            // zone, the same zone JDBC getDate, getTime and getTimestamp use when no Calendar is
            // passed.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss");
            String strDate4 = "2016-04-15";
            String strDate5 = "2016-04-15 10:22:24";
            String strDate6 = "18:33:52";
            Date date1 = sdf1.parse(strDate4);
            Date date2 = sdf2.parse(strDate5);
            // With no date part, "18:33:52" parses to that time on 1970-01-01, the same day a
            // java.sql.Time value carries.
            Date date3 = sdf3.parse(strDate6);
            Statement stm = conn.createStatement();
            ResultSet rs = stm.executeQuery("select * from test_type");
            // The single row from before() is checked column by column; columns 8, 10, 11, 13, 14,
            // 19 and 20 are not read.
            if (rs.next()) {
                Assert.assertEquals(rs.getInt(1), 1);                                      //[clum1]为int
                Assert.assertEquals(rs.getInt(2), 234);                                  //[clum2]为bigint
                // The float and double columns hold the whole values 567 and 890, so getInt
                // returns them unchanged.
                Assert.assertEquals(rs.getInt(3), 567);                                     //[clum3]为float
                Assert.assertEquals(rs.getInt(4), 890);                                    //[clum4] double
                Assert.assertEquals(rs.getInt(5), 12);                                  //[clum5]为tinyint8
                Assert.assertEquals(rs.getInt(6), 34);                                   //[clum6]为smallint16
                Assert.assertEquals(rs.getInt(7), 56);                                    //[clum7]为numeric([precision],[scale])
                // The varchar column was given the unquoted number 90, and getString returns it as
                // the text "90".
                Assert.assertEquals(rs.getString(9), "90");                            //[clum9]为varchar()
                Assert.assertEquals(rs.getBoolean(12), true);                         //[clum12] 为 boolean
                // clum15 was inserted as null, so getObject returns Java null.
                Assert.assertEquals(rs.getObject(15), null);
                // java.sql.Date extends java.util.Date, and equality compares milliseconds, so the
                // stored day must map to local midnight of 2016-04-15 to match date1.
                Assert.assertEquals(rs.getDate(16), date1);
                // getDate keeps only the day, so the datetime column is read with its time.
                Assert.assertEquals(rs.getTimestamp(17).getTime(), date2.getTime());
                // Also compared as milliseconds: both sides are 18:33:52 on 1970-01-01 in the
                // default time zone.
                Assert.assertEquals(rs.getTime(18), date3);
                DBUtils.close(rs);
                DBUtils.close(stm);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }
}
