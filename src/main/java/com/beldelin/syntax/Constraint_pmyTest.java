/*
 * Tests a composite primary key, a single-column primary key and a foreign key from city to person
 * on three tables that are created once and dropped after all tests. before() fills home with two
 * rows, person with six and city with five, and after() truncates them, so each test sees those
 * counts. Creation makes person before city, and both truncation and dropping remove city before
 * person, because city's foreign key refers to person.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * kunlun中constraint syntax相关测试
 */
public class Constraint_pmyTest {

    private static Connection conn = null;

    /**
     * Constraint的创建语句、删除语句、插入语句、清除语句
     */
    private static final String createSql = "CREATE TABLE home("
            + "id INTEGER,name VARCHAR(10),tel number,PRIMARY KEY(id,tel))";
    private static final String createSql1= "CREATE TABLE person ("
            + "id INT,"
            + "name VARCHAR(20),"
            + "PRIMARY KEY(id))";
    private static final String createSql2= "CREATE TABLE city("
            + "id INT,"
            + "name VARCHAR,"
            + "CONSTRAINT fk_1 FOREIGN KEY (id) REFERENCES person(id) ON UPDATE no action);";

    private static final String dropSql = "drop table home";
    private static final String dropSql1 ="drop table person";
    private static final String dropSql2 ="drop table city";

    /**
     * INSERT INTO table_name VALUES (value1, value2,....)
     */
    private static final String insertSql = "insert into home values(1001,'Dive',12300000000)(1002,'Dive',12300000000)";
    private static final String insertSql1 = "INSERT INTO person VALUES (1,'张一')(2,'李二')"
            + "(3,'王三')(4,'陈四')(5,'周五')(6,'可以修改')";
    /**
     * City ids 1 to 5 all exist in person, which the foreign key fk_1 requires.
     */
    private static final String insertSql2 = "INSERT INTO city VALUES (1,'成都')(2,'上海')"
            + "(3,'北京')(4,'广州')(5,'香港')";

    private static final String truncateSql = "truncate table home";
    private static final String truncateSql1= "truncate table person";
    private static final String truncateSql2= "truncate table city";

    @BeforeClass
    public static void beforeClass() {
        conn = DBUtils.getConn(Const.SYNTAX);
        DBUtils.exeUpd(conn, createSql);
        DBUtils.exeUpd(conn, createSql1);
        DBUtils.exeUpd(conn, createSql2);
    }

    @AfterClass
    public static void afterClass() {
        DBUtils.exeUpd(conn, dropSql);
        // city goes before person because fk_1 in city refers to person.
        DBUtils.exeUpd(conn, dropSql2);
        DBUtils.exeUpd(conn, dropSql1);
        DBUtils.close(conn);
    }

    @Before
    public void before() {
        DBUtils.exeUpd(conn, insertSql);
        DBUtils.exeUpd(conn, insertSql1);
        DBUtils.exeUpd(conn,insertSql2);
    }

    @After
    public void after() {
        DBUtils.exeUpd(conn, truncateSql);
        // city is emptied before person so that no city row still refers to a person row when
        // person is truncated.
        DBUtils.exeUpd(conn, truncateSql2);
        DBUtils.exeUpd(conn, truncateSql1);
    }

    /**
     * 知识点：为列名添加primary key时，用column constraint时，
     * 表中只有name为primary key，
     * 用table constraint时，表中(name,age)为primary key
     */
    @Test
    public void PrimaryKeyTest(){
        try {
            Statement stm = conn.createStatement();
            ResultSet rs = stm.executeQuery("select * from home");
            // Only the first row returned is checked, and the query has no ORDER BY, so the test
            // expects row 1001 to come back first.
            if (rs.next()) {
                    Assert.assertEquals(rs.getInt(1), 1001);
                    Assert.assertEquals(rs.getString(2), "Dive");
                    // tel is a number column; it is read with getString and compared as the text
                    // 12300000000.
                    Assert.assertEquals(rs.getString(3), "12300000000");
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void PersonInsertTest() {
        try {
            /*
             * 向数据库中的PreparedStatement对象
             * 中插入该字段的数据
             * */
            PreparedStatement stm = conn.prepareStatement("insert into person values(?,?)");
            stm.setInt(1,7);
            stm.setString(2, "茉莉");
            // Id 7 is not yet in person, so the primary key accepts it.
            Assert.assertEquals(stm.executeUpdate(), 1);
            DBUtils.close(stm);
            stm = conn.prepareStatement("select count(*) from person");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                // Six rows from before() plus id 7 gives 7.
                Assert.assertEquals(rs.getInt(1), 7);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void CityInsertTest() {
        try {
                 /*
                 插入不存在person中的数据时 插入失败
                */
            PreparedStatement stm = conn.prepareStatement("insert into city values(?,?)");
            stm.setInt(1,6);
            stm.setString(2, "运城");
            // Id 6 exists in person as the row '可以修改', so fk_1 allows this city row.
            Assert.assertEquals(stm.executeUpdate(), 1);
            DBUtils.close(stm);
            stm = conn.prepareStatement("select count(*) from person");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                // The count is taken on person, which the city insert leaves at its 6 rows.
                Assert.assertEquals(rs.getInt(1), 6);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

}
