/*
 * Checks how the server handles a column check, a composite unique key, primary and foreign keys
 * and an added unique constraint, all on tables made once in beforeClass() and dropped in
 * afterClass(). before() puts one row in class and two in id_info, and after() truncates all five
 * tables. Truncation keeps constraints that earlier tests added, so schema changes carry over from
 * test to test. Methods run in ascending name order, which puts InsertmagorKey before SConstraint,
 * the test that drops the pk_id constraint InsertmagorKey adds.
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
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * kunlun中constraint syntax相关测试
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConstraintTest {

    private static Connection conn = null;

    /**
     * Constraint的创建语句、删除语句、插入语句、清除语句
     */
    private static final String createSql = "create table class(name char(8)," +
            "age integer check(age > 0 and age <20))";
    private static final String createSql1= "CREATE TABLE id_info("
            + "id INTEGER , "
           + "name CHAR(10), " + "CONSTRAINT u_1 UNIQUE (id,name))";
    private static final String createSql2= "CREATE TABLE pdb("
            + "id INTEGER , "
            + "name CHAR(10))";
    private static final String createSql3 = "CREATE TABLE person1 (" +
            "id INT," +"name VARCHAR," + "PRIMARY KEY(id))";
    private static final String createSql4  = "CREATE TABLE PERSON (" +
            "id INT," + "" +"name VARCHAR(10))";

    private static final String dropSql = "drop table class";
    private static final String dropSql1 ="drop table id_info";
    private static final String dropSql2 ="drop table pdb";
    private static final String dropSql3 ="drop table person1";
    private static final String dropSql4 ="drop table PERSON";
    /**
     * INSERT INTO table_name VALUES (value1, value2,....)
     */
    private static final String insertSql = "insert into class values('wy',19);";
    /**
     * Two rows in one VALUES list, (1,'a') and (1,'b'); they share id 1 but differ in name, so u_1
     * accepts both.
     */
    private static final String insertSql1 = "insert into id_info values(1,'a')(1,'b')";
    private static final String truncateSql = "truncate table class";
    private static final String truncateSql1= "truncate table id_info";
    private static final String truncateSql2= "truncate table pdb";
    private static final String truncateSql3= "truncate table person1";
    private static final String truncateSql4 = "truncate table PERSON";

    @BeforeClass
    public static void beforeClass() {
        conn = DBUtils.getConn(Const.SYNTAX);
        DBUtils.exeUpd(conn, createSql);
        DBUtils.exeUpd(conn, createSql1);
        DBUtils.exeUpd(conn, createSql2);
       /*主键约束*/
        DBUtils.exeUpd(conn, createSql3);
        DBUtils.exeUpd(conn,createSql4);
    }

    @AfterClass
    public static void afterClass() {
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.exeUpd(conn, dropSql1);
        DBUtils.exeUpd(conn, dropSql2);
        // PERSON is dropped before person1 because the foreign key added by InsertForeignKey makes
        // PERSON refer to person1.
        DBUtils.exeUpd(conn, dropSql4);
        DBUtils.exeUpd(conn, dropSql3);
        DBUtils.close(conn);
    }

    @Before
    public void before() {
        DBUtils.exeUpd(conn, insertSql);
        DBUtils.exeUpd(conn, insertSql1);
    }

    @After
    public void after() {
        // pdb, person1 and PERSON get no rows from before(); truncating them as well keeps every
        // test starting from the same data.
        DBUtils.exeUpd(conn, truncateSql);
        DBUtils.exeUpd(conn, truncateSql1);
        DBUtils.exeUpd(conn, truncateSql2);
        DBUtils.exeUpd(conn,truncateSql3);
        DBUtils.exeUpd(conn,truncateSql4);
    }

    @Test
    public void ValueInsertTest(){
        try {
            /*
             * 向数据库中的PreparedStatement对象
             * 中插入该字段的数据
             * */
            PreparedStatement stm = conn.prepareStatement("insert into class values(?,?)");
            stm.setString(1,"王");
            stm.setInt(2, 6);
            // 6 lies inside the check range 0 < age < 20, so the insert succeeds with 1 row.
            Assert.assertEquals(stm.executeUpdate(), 1);
            DBUtils.close(stm);

            stm = conn.prepareStatement("select count(*) from class");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                // One row from before() plus this one gives 2.
                Assert.assertEquals(rs.getInt(1), 2);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void OnlyInsertTest() {
        try {
                 /*
                 条件准备：id integer , name char(10), CONSTRAINT u_1 UNIQUE (id,name))
                */
            PreparedStatement stm = conn.prepareStatement("insert into id_info values(?,?)");
            stm.setInt(1,3);
            stm.setString(2, "b");
            // (3,'b') is a pair not yet in id_info, so u_1 allows it.
            Assert.assertEquals(stm.executeUpdate(), 1);
            DBUtils.close(stm);

            stm = conn.prepareStatement("select count(*) from id_info");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                // Two rows from before() plus (3,'b') gives 3.
                Assert.assertEquals(rs.getInt(1), 3);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void InsertmagorKey() {
        try {
            //创建的是一个普通的表需要将主键约束加入创建的表中
            PreparedStatement stm = conn.prepareStatement("alter table pdb add constraint pk_id primary key(id)");
            // executeUpdate returns 0 for statements such as DDL that produce no row count.
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void InsertForeignKey() {
        try {
            /*
              外键约束
             */
            PreparedStatement stm = conn.prepareStatement("alter table PERSON add constraint fk_u " +
                    "foreign key(ID) references PERSON1(ID) On Update No Action On Delete No Action;");
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void InsertCheck() {
        try {
            /*
            * 创建表person(id INT,name VARCHAR(10))
            * */
            PreparedStatement stm = conn.prepareStatement("alter table PERSON add constraint chk_id check(id >10)");
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void InsertOnly() {
        try {
            /*
            * 创建表person(id INT,name VARCHAR(10))
            * */
            PreparedStatement stm = conn.prepareStatement("alter table PERSON add constraint union_name unique(NAME);");
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    public void selectTest(){
        try {
            Statement stm = conn.createStatement();
            stm.executeQuery("select * from all_constraints");
        } catch (SQLException e) {
            e.printStackTrace();
           }
        }

    @Test
    public void SConstraint() {
        try {
           // U_1 is enabled and then disabled on id_info; each ALTER returns 0 as DDL.
           PreparedStatement stm = conn.prepareStatement("alter table id_info enable constraint U_1;");
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);

            stm = conn.prepareStatement("alter table id_info disable constraint U_1;");
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);

            // pk_id exists only if InsertmagorKey ran first, which the name ordering on the class
            // ensures.
            stm = conn.prepareStatement("alter table pdb drop constraint pk_id;");
            Assert.assertEquals(stm.executeUpdate(),0);
            DBUtils.close(stm);
        }
        catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }
}
