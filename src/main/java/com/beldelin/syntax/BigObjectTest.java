/*
 * Exercises insert, update, delete and count queries on a table whose three columns are large text
 * types, using prepared statements with bound string parameters. beforeClass() creates the table
 * once on a shared connection and afterClass() drops it. Around each test, before() inserts the
 * single row with id 1001 and after() truncates the table, so every test starts from exactly that
 * row whatever order they run in. Counts are read with getString, so they are compared as text
 * such as "2".
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BigObjectTest {

    private static Connection conn = null;

    /**
     * id and name are clob and note is text, so every value, even the numeric-looking id, is bound
     * and compared as a string.
     */
    private static final String createSql = "create table country(id clob,name clob,note text)";
    private static final String dropSql = "drop table country";
    private static final String insertSql = "insert into country values('1001','中国','中华人民共和国')";
    /**
     * Truncation keeps the table and its definition but empties it, so the next before() leaves
     * exactly one row again.
     */
    private static final String truncateSql = "truncate table country";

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
    public void InsertTest() {
        try {

            /*
             * 用于向数据库中的PreparedStatement对象中插入该字段的数据*/
            PreparedStatement stm = conn.prepareStatement("insert into country values(?,?,?)");
            stm.setString(1,"1003");
            stm.setString(2,"美国");
            stm.setString(3,"美利坚合众国");
            // executeUpdate returns the affected row count, 1 for this single-row insert.
            Assert.assertEquals(stm.executeUpdate(), 1);
            DBUtils.close(stm);

            /*
             * 向数据库中的PreparedStatement对象中查询该字段的数据并和给出值进行对比*/
            stm = conn.prepareStatement("select count(*) from country");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                // 1001 from before() plus the 1003 just inserted gives a count of 2.
                Assert.assertEquals(rs.getString(1), "2");
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void UpdateTest(){
        try{
            PreparedStatement stm = conn.prepareStatement("update country set name=? where id = ?");
            stm.setString(1,"美国");
            stm.setString(2,"1003");
            // Only row 1001 exists at the start of each test, so an update keyed on 1003 touches 0
            // rows.
            Assert.assertEquals(stm.executeUpdate(),0);
            DBUtils.close(stm);

            stm = conn.prepareStatement("select name from country where id = ?");
            stm.setString(1,"1003");
            ResultSet rs = stm.executeQuery();
            // The assertion runs only if a row with id 1003 comes back; with the data from
            // before() none does.
            if (rs.next()){
                Assert.assertEquals(rs.getString(1),"美国");
            }
            DBUtils.close(rs);
            DBUtils.close(stm);

            /*
             * 向数据库中的PreparedStatement对象中插入空值*/
            stm = conn.prepareStatement("update country set name=? where id = ?");
            stm.setString(1,null);
            stm.setString(2,"1001");
            // execute() returns false when the result is an update count rather than a result set,
            // which holds for an UPDATE.
            Assert.assertEquals(stm.execute(),false);
            DBUtils.close(stm);

            /*
             *向数据库中的PreparedStatement对象中查询该字段的数据并和给出值进行对比*/
            stm = conn.prepareStatement("select name from country where id = ?");
            stm.setString(1,"1001");
            rs = stm.executeQuery();
            if (rs.next()){
                // The earlier update bound name to SQL NULL, so getString on it returns Java null.
                Assert.assertEquals(rs.getString(1),null);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (Exception e){
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void DeleteTest(){
        try{
            PreparedStatement stm = conn.prepareStatement("delete from country where id = ?");
            stm.setString(1,"1001");
            // This removes the only row, so exactly 1 row is deleted and the count below drops
            // from 1 to 0.
            Assert.assertEquals(stm.executeUpdate(),1);
            DBUtils.close(stm);

            stm = conn.prepareStatement("select count(*) from country");
            ResultSet rs = stm.executeQuery();
            if(rs.next()){
                Assert.assertEquals(rs.getString(1),"0");
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        }
        catch (Exception e){
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }
}
