/*
 * Loads a text file into a table through the Beldelin driver's import API, one file line per
 * imported row. After connecting, it opens the file, calls importBegin with the table and
 * separator, passes every line to importRow, then calls importStop. Errors stop the import and end
 * the process, and the exit status reports the outcome. Each catch branch exits the process, so
 * only a successful run reaches the final cleanup.
 */
package com.beldelin.tool.imp;

import com.beldelin.jdbc.Connection;
import com.beldelin.jdbc.Statement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;

/**
 * Beldelin import utility
 * 
 */
public class KunImport {
	public static void main(String[] args) {
		Connection conn = null;
		Statement stmt = null;

		// Table name and file are required; separator and charset are optional and read by
		// position.
		if (args.length < 5) {
			System.out
					.println("使用方法:\r\n    java -jar kun_import 数据库url:端口号/数据库名   用户名   口令  表名  文件名  [列分隔符] [文件字符集编码]\r\n"
							+ "        列分隔符默认为','号,文件字符集编码默认为GBK");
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

		long import_num = 0;
		// Unlike the exporters, the table name is passed on without trimming.
		String tabName = args[3];
		String fname = args[4];
		String fldChr;
		if (args.length > 5)
			fldChr = args[5];
		else
			fldChr = ",";
		// The charset defaults to GBK rather than the platform default used by the exporters.
		String encoding;
		if (args.length > 6)
			encoding = args[6];
		else
			encoding = "GBK";

		File file = new File(fname);
		try {
			// The file is opened before importBegin, so a missing file fails before any import is
			// started.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
			// Only the separator is given to importBegin; each line below is handed to importRow
			// whole, without splitting.
			stmt.importBegin(null, tabName, 1, fldChr, true);
			String line = null;
			// readLine strips the line terminator, and empty lines are still sent as rows and
			// counted.
			while ((line = reader.readLine()) != null) {
				stmt.importRow(line);
				import_num++;
				// Progress is printed only at multiples of 1000, such as 1000 and 2000; the exact
				// final count is printed after the loop.
				if (import_num % 1000 == 0) {
					System.out.printf("\rImported num:%d", import_num);
				}
			}
			stmt.importStop();
			System.out.printf("\rImported num:%d\r\n", import_num);
			System.out.println(new StringBuilder("Use time ").append(new Date().getTime() - start_time).append("ms")
					.toString());
			// Clearing stmt turns the importStop after the try block into a no-op on success.
			stmt = null;
		} catch (SQLException ex) {
			String errStr = ex.getMessage();
			System.out.println(errStr);
			// Errors from importStop are ignored here so that the exit status still reflects the
			// original SQL error.
			try {
				if (stmt != null)
					stmt.importStop();
			} catch (Exception x) {
			}
			// the failing line number follows the "L" in the error message and becomes the exit code
			int index;
			// An "L" at position 0, or no "L" at all, gives -2. Everything after the first "L"
			// must parse as an integer. For example, "L1234" exits with 1234, while "L512" exits
			// with -2, because 512 leaves low 8 bits of 0, the Unix success value.
			if ((index = errStr.indexOf("L")) > 0) {
				String lineNo = errStr.substring(index + 1);
				int code = Integer.parseInt(lineNo);
				System.exit(code % 256 == 0 ? -2 : code);
			} else {
				System.exit(-2);
			}
		} catch (FileNotFoundException e) {
			// A missing or unopenable file exits with -1 after any started import is stopped.
			System.out.println("文件打开失败.");

			try {
				if (stmt != null)
					stmt.importStop();
			} catch (Exception ex) {
			}
			System.exit(-1);
		} catch (IOException e) {
			// Read failures during the loop also exit with -1.
			System.out.println("文件读取错误.");

			try {
				if (stmt != null)
					stmt.importStop();
			} catch (Exception ex) {
			}
			System.exit(-1);
		}
		// This is reached only after the try block completes normally, so stmt is already null and
		// nothing is stopped twice.
		try {
			if (stmt != null)
				stmt.importStop();
		} catch (Exception e) {
		}
		// Exit status is 0 on success, -1 on file errors, -2 on SQL errors without a line number
		// or whose line number is a multiple of 256, or the failing line number.
		System.exit(0);
	}
}
