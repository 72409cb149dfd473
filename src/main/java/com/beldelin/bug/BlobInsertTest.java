/*
 * Stand-alone program that locks row id 1 of table t3 with select ... for update, prints its first
 * column, and writes the GBK bytes of "123" into the Blob in its second column, starting at byte
 * position 21; any exception is printed.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class BlobInsertTest {

	public static void main(String[] args) {
		try {
			//准备Blob
			byte[] bs = "123".getBytes("gbk");
			ByteArrayInputStream in = new ByteArrayInputStream(bs);
			
			Connection conn = DBUtils.getConn(Const.BUG);
			Statement stm = conn.createStatement();
			
			ResultSet rs = stm.executeQuery("select * from t3 where id = 1 for update");
			if (rs.next()){
				Blob b = rs.getBlob(2);
				System.out.println(rs.getString(1));
				
				OutputStream out = b.setBinaryStream(21);
				
				byte[] buf = new byte[1024];
				// The 1024-byte buffer takes all three bytes in one read, so len is 3.
				int len = in.read(buf);
				out.write(buf, 0, len);
				
				out.close();
				
				in.close();
			}
			
			DBUtils.close(rs);
			DBUtils.close(stm);
			DBUtils.close(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
