/*
 * Exports a query result over the Beldelin JDBC driver to a delimited text file in a quoted form,
 * one row per line. Setup matches the plain exporter, but the optional arguments are separator,
 * quote mark and charset, so the charset moves to the eighth position. Each field is wrapped in
 * the quote mark, quote marks inside it are doubled, and carriage returns and line feeds are
 * removed. Cleanup runs in a finally block, and a failed export exits with status 1.
 */
package com.beldelin.tool.exp;

import com.beldelin.jdbc.Connection;
import com.beldelin.jdbc.Statement;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

/**
 * Beldelin export utility
 * 
 */
public class KunExportSQLLDR {

	public static void main(String[] args) {

		BufferedWriter wr = null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		// The usage text documents the quote-mark argument that sits between the separator and the
		// charset.
		if (args.length < 5) {
			System.out
					.println("使用方法:\r\n    java -jar kun_export.jar 数据库url:端口号/数据库名   用户名   口令  表名或SQL文  文件名  [列分隔符] [列数据引号标记] [文件字符集编码]\r\n"
							+ "        列分隔符默认为','号,列数据引号标记默认为英文双引号，文件字符集编码默认为操作系统默认编码\r\n"
							+ "        特殊处理：回车换行自动替换为空（\"\"），数据本身用双引号引起来");
			System.exit(1);
		}
		long start_time = new Date().getTime();
		try {
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}

		String url = new StringBuilder("jdbc:beldelin://").append(args[0]).append("?user=").append(args[1])
				.append("&password=").append(args[2]).toString();
		try {
			conn = (Connection) DriverManager.getConnection(url);
			stmt = (Statement) conn.createStatement();
		} catch (SQLException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}

		String tabName = args[3].trim();
		String fname = args[4];
		String fldChr;
		if (args.length > 5)
			fldChr = args[5];
		else
			fldChr = ",";

		String q_str;
		// The quote mark defaults to a double quote and may be more than one character, since it
		// is used as a plain string.
		if (args.length > 6)
			q_str = args[6];
		else
			q_str = "\"";

		File file = new File(fname);
		long export_num = 0;
		boolean failed = false;
		try {
			// Unlike the plain exporter, the charset is the eighth argument (index 7).
			if (args.length > 7) {
				wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), args[7]));
			} else {
				wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			}

			if (!tabName.toUpperCase().startsWith("SELECT"))
				tabName = new StringBuilder("select * from ").append(tabName).toString();
			rs = stmt.executeQuery(tabName);
			ResultSetMetaData meta = rs.getMetaData();
			int colCount = meta.getColumnCount();

			int types[] = new int[colCount];

			String value = null;
			while (rs.next()) {
				for (int col = 1; col <= colCount; col++) {
					if (export_num == 0) {
						types[col - 1] = meta.getColumnType(col);
					}
					// CLOB is not in this list, so CLOB text is exported quoted like any string;
					// BLOB, BINARY and NULL become an empty quoted field.
					if (types[col - 1] == java.sql.Types.BLOB || types[col - 1] == java.sql.Types.BINARY
							|| rs.getString(col) == null) {
						value = q_str + q_str;
					} else {
						// With the default quote, the value say "hi" becomes "say ""hi""", because
						// inner quotes are doubled before the outer ones are added.
						value = q_str + rs.getString(col).replace(q_str, q_str + q_str) + q_str;
						// Line breaks are removed after quoting, so "a\r\nb" is written as "ab"
						// and each row stays on one physical line.
						value = value.replaceAll("\r", "").replaceAll("\n", "");
					}
					// The separator is written outside the quotes; the last field ends with the
					// platform line separator.
					wr.write(col == colCount ? (value + System.getProperty("line.separator")) : (value + fldChr));
				}
				export_num++;
				System.out.printf("\rExported num:%d", export_num);
			}
			System.out.printf("\rImported num:%d\r\n", export_num);
			System.out.println(new StringBuilder("Use time ").append(new Date().getTime() - start_time).append("ms")
					.toString());
		} catch (Exception e) {
			// This variant also prints the stack trace before the message.
			e.printStackTrace();
			String errStr = e.getMessage();
			System.out.println(errStr);
			failed = true;
		} finally {
			// A failed close is discarded and skips the closes that follow it.
			try {
				if (wr != null)
					wr.close();
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (Exception ex) {

			}
		}
		// Status 1 is reported only after the resources have been closed.
		if (failed)
			System.exit(1);
	}
}
