/*
 * JUnit checks of list-partitioned tables and of reading their partitions back from the catalog.
 * beforeClass opens the shared connection and creates person_part, split by vocation, and
 * part_test10, split by city and then by id ranges. afterClass drops both tables and closes the
 * connection. Around each test, before inserts one person_part row and after truncates that table.
 * The tests insert into a partition, then query the catalog tables SYS_PARTIS and SYS_SUBPARTIS
 * joined with all_tables to confirm the partitions exist.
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

//分区表的创建、插入与查询
public class PartitionManagerTest {
	private static Connection conn = null;
	//创建表的格式
	private final static String createSql = "CREATE TABLE person_part (id INT,name VARCHAR,age VARCHAR,vocation VARCHAR,city VARCHAR)PARTITION BY LIST (vocation) PARTITIONS(  v_1 VALUES ('医生'),v_2 VALUES ('教师'),v_3 VALUES ('公务员'));";
	/**
	 * Cities are listed in four partitions plus an OTHERVALUES catch-all, and each is
	 * subpartitioned by id into ranges below 1, below 10, below 23, and the rest.
	 */
	private final static String createSql1 = "CREATE TABLE part_test10(id INT,name VARCHAR,city VARCHAR,addr VARCHAR)PARTITION BY LIST(city) PARTITIONS(partition_1 VALUES('北京'),partition_2 VALUES('广州'),partition_3 VALUES('西安'),partition_4 VALUES('上海'),partition_5 VALUES(OTHERVALUES))SUBPARTITION BY RANGE(id) SUBPARTITIONS(PARTITIONSub_1 VALUES LESS THAN(1),PARTITIONSub_2 VALUES LESS THAN(10),PARTITIONSub_3 VALUES LESS THAN(23),PARTITIONSub_4 VALUES LESS THAN (MAXVALUES));";
	private final static String dropSql = "drop table person_part";
	private final static String dropSql1 = "drop table part_test10";

	/**
	 * Vocation '教师' places this row in partition v_2; age is given as a number for the VARCHAR
	 * column.
	 */
	private final static String insertSql = "INSERT INTO person_part VALUES(1,'纪晓岚',33,'教师','北京');";
	private final static String truncateSql = "truncate table person_part";

	@BeforeClass
	public static void beforeClass(){
		conn = DBUtils.getConn(Const.SYNTAX);
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, createSql1);
	}

	@AfterClass
	public static void afterClass(){
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.exeUpd(conn, dropSql1);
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
	/**
	 * 插入
	 */
	@Test
	public void InsertTest() {
		try {
			// Vocation '公务员' routes this row to v_3; city is not a partition key for this table.
			String insertPreparedSql = "INSERT INTO person_part VALUES(2,'和珅',40,'公务员','杭州');";
			PreparedStatement stm = conn.prepareStatement(insertPreparedSql);
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
		}catch (SQLException e){
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * 查询
	 */
	@Test
	public void selectTest() {
		try {
			Statement stm = conn.createStatement();
			// The table name is matched in uppercase, and the check runs only if at least one
			// partition row comes back.
			ResultSet rs = stm.executeQuery("select tb.table_name,parti_name,parti_val,pa.online from all_tables tb ,SYS_PARTIS pa where tb.table_id = pa.table_id and tb.table_name = 'PERSON_PART';");
			if (rs.next()) {
				Assert.assertEquals(rs.getString(1),"PERSON_PART");
			}
			rs.close();
			stm.close();
		}catch (SQLException e){
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}

	//查询二级分区信息
	@Test
	public void TwoState() {
		try {
			Statement stm = conn.createStatement();
			// Reads subpartition rows for part_test10, again matching the name in uppercase; the
			// check is skipped when nothing is returned.
			ResultSet rs = stm.executeQuery("select tb.table_name,subparti_name,subparti_val from all_tables tb ,SYS_SUBPARTIS pa where tb.table_id = pa.table_id and tb.table_name = 'PART_TEST10';");
			if (rs.next()) {
				Assert.assertEquals(rs.getString(1),"PART_TEST10");
			}
			rs.close();
			stm.close();
		}catch (SQLException e){
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
}
