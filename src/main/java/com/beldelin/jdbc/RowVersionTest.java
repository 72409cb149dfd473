/*
 * Prints the rvc column of an existing table t_rv as read back through getString, getLong and
 * getObject. It also prints what JdbcUtils.loadI8 and JdbcUtils.i8ToBytes give for the value
 * 0x91cd, written once as bytes and once as a long.
 */
package com.beldelin.jdbc;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.SQLException;

import org.junit.Test;

public class RowVersionTest {

    @Test
    public void testGetRowVer() {
        java.sql.Connection conn = DBUtils.getConn(Const.JUNIT);
        java.sql.PreparedStatement pstm = null;
        java.sql.ResultSet rs = null;
        String query = "select * from t_rv";

        try {
            pstm = conn.prepareStatement(query);
            rs = pstm.executeQuery();

            while (rs.next()) {
                int id = rs.getInt("id");
                String rvc_string = rs.getString("rvc");
                long rvc_long = rs.getLong("rvc");
                Object rvc_obj = rs.getObject("rvc");
                System.out.println("id = " + id + ", rvc_string = " + rvc_string + ", rvc_long = " + rvc_long + ", rvc_Object = " + rvc_obj);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            DBUtils.close(rs);
            DBUtils.close(pstm);
            // Closing in finally releases the result set, the statement and the connection even
            // when a query step throws.
            DBUtils.close(conn);
        }
    }

    @Test
    public void testLoadI8() {
        // The last two bytes spell the same 0x91cd that testI8ToBytes encodes, so the two
        // printouts can be compared.
        byte[] rvArr = {0, 0, 0, 0, 0, 0, (byte) 0x91, (byte) 0xcd};
        long rv = JdbcUtils.loadI8(rvArr, 0);
        System.out.println("rv = " + rv);
    }

    @Test
    public void testI8ToBytes() {
        byte[] bytes = JdbcUtils.i8ToBytes(0x91cdL);
        System.out.println("bytes = " + java.util.Arrays.toString(bytes));
    }
}
