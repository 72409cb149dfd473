/*
 * Stand-alone program that locks row id 1 of table t1 with select ... for update, prints its
 * rowid, and writes the bytes of "abc123" into its Clob column c through an ASCII stream; the
 * finally block closes the result set, statement and connection even when the write throws.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ClobInsertTest {

	public static void main(String[] args) {
		try {
			//准备Clob
			byte[] bs = "abc123".getBytes("utf8");
			ByteArrayInputStream in = new ByteArrayInputStream(bs);
			
			Connection conn = DBUtils.getConn(Const.BUG);
			Statement stm = null;
			ResultSet rs = null;
			try {
			stm = conn.createStatement();
			
			rs = stm.executeQuery("select c from t1 where id = 1 for update");
			if (rs.next()){
				Clob b = rs.getClob(1);
				System.out.println(rs.getString("rowid"));
				
				// Position 1 is the first character, so the six bytes overwrite the Clob's first
				// six characters.
				OutputStream out = b.setAsciiStream(1);
				
				byte[] buf = new byte[1024];
				int len = in.read(buf);
				out.write(buf, 0, len);
				
				out.close();
				
				in.close();
			}
			
			} finally {
			DBUtils.close(rs);
			DBUtils.close(stm);
			DBUtils.close(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
