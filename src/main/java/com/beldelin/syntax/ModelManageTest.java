/*
 * A JUnit check of schema commands: switch to a schema, show it, and rename it. beforeClass opens
 * the shared connection and creates schema2. ModelTest then sets schema2 as current, runs show
 * schema, and renames schema2 to schema3, expecting an update count of 0 from each statement.
 * afterClass drops the schema under its new name and closes the connection, so it relies on
 * ModelTest having run first.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

//模式相关的测试
//模式相关操作，新建，删除，切换，更新模式名
public class ModelManageTest {
    private static Connection conn = null;
    private final static String createSql = "create schema schema2";
    private final static String dropSql = "drop schema schema2";
    /**
     * schema3 is the name schema2 carries after ModelTest's rename, which is why the cleanup drops
     * this name.
     */
    private final static String dropSql1="drop schema schema3;";

    @BeforeClass
    public static void beforeClass(){
        conn = DBUtils.getConn(Const.SYNTAX);
        DBUtils.exeUpd(conn, createSql);
    }

    @AfterClass
    public static void afterClass(){
        DBUtils.exeUpd(conn, dropSql1);
        DBUtils.close(conn);
    }
    //模式切换
   @Test
    public void ModelTest(){
       PreparedStatement stm = null;
       try {
           //切换模式
           String sql = "set schema schema2;";
           stm = conn.prepareStatement(sql);
           // executeUpdate returns 0 for statements that change no rows, which the test expects
           // from each of these commands.
           Assert.assertEquals(stm.executeUpdate(), 0);
           DBUtils.close(stm);
           sql = "show schema;";
           stm = conn.prepareStatement(sql);
           Assert.assertEquals(stm.executeUpdate(), 0);
           DBUtils.close(stm);
           //修改名字
           sql = "alter schema schema2 rename to schema3;";
           stm = conn.prepareStatement(sql);
           Assert.assertEquals(stm.executeUpdate(), 0);
           DBUtils.close(stm);
       }catch (SQLException e){
           e.printStackTrace();
           Assert.fail(e.getMessage());
       }finally {
           // Closes the statement left open when a failure skipped the close calls above.
           if (stm != null) {
               DBUtils.close(stm);
           }
       }
   }

}
