/*
 * Runs a table import command. The text inside its parentheses is split into table name, file
 * name, field separator and an optional encoding. Each line of the file is then sent to the
 * driver's Statement through importBegin, importRow and importStop. nextTokenEnd finds comma
 * boundaries while skipping quoted text, and trim unquotes each token using the same quoting
 * rules. Errors are printed rather than thrown.
 */
package com.beldelin.tool.pcons;

import com.beldelin.jdbc.Statement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;

public class TableImport {
	
	/* 找到由逗号分隔的下一个参数结束的位置 */
	static int nextTokenEnd(String str, int start) {
		int slen = str.length();
		boolean in_str = false;
		for (int off = start; off < slen; off++) {
			char ch = str.charAt(off);
			// Inside quotes a backslash skips the next character, so an escaped comma or quote
			// never ends the token.
			if (ch == '\\') {
				if (in_str && off < slen - 1) {
					++off;
				}
			} else if (ch == '\'') {
				if (in_str) {
					if (off < slen - 1 && str.charAt(off + 1) == '\'') {
						off++;
					} else {
						in_str = false;
					}
				} else {
					in_str = true;
				}
			} else if (ch == ',' && !in_str) {
				// In "'a,b',c" the comma inside the quotes is skipped and 5 is returned.
				return off;
			}
		}
		// With no separator the token runs to the end of the string.
		return slen;
	}
	
	/* 去掉引号并处理转义字符 */
	static String trim(String str) {
		str = str.trim();
		int slen = str.length();
		boolean in_str = false;
		String str1 = "";
		for (int i = 0; i < slen; i++) {
			char ch = str.charAt(i);
			if (ch == '\\') {
				if (in_str && i < slen - 1) {
					// Backslash escapes apply only inside quotes. Outside them a backslash is kept
					// literally, and unquoted text passes through unchanged, interior spaces
					// included.
					str1 += str.charAt(i + 1);
					i++;
				} else {
					str1 += ch;
				}
			} else if (ch == '\'') {
				if (in_str) {
					if (i < slen - 1 && str.charAt(i + 1) == '\'') {
						// A doubled quote inside a quoted string yields one quote, so 'it''s'
						// becomes it's.
						str1 += '\'';
						i++;
					} else {
						in_str = false;
					}
				} else {
					in_str = true;
				}
			} else {
				str1 += ch;
			}
		}
		return str1;
	}
	
	/* 导入数据表 */
	static void importTable(Connection connection, String cmd_str) {
		Statement stmt = null;
		int off1 = cmd_str.indexOf('(') + 1;
		int off2 = cmd_str.indexOf(')');
		String paraStr = cmd_str.substring(off1, off2);

		off1 = 0;
		off2 = nextTokenEnd(paraStr, off1);
		// An empty token, from adjacent commas or nothing left, is a parameter error.
		if (off2 <= off1) {
			System.out.println("参数错误.");
			return;
		}
		String tabName = paraStr.substring(off1, off2);
		tabName = trim(tabName);
		off1 = off2 + 1;

		off2 = nextTokenEnd(paraStr, off1);
		if (off2 <= off1) {
			System.out.println("参数错误.");
			return;
		}
		String fname = paraStr.substring(off1, off2);
		fname = trim(fname);
		off1 = off2 + 1;

		off2 = nextTokenEnd(paraStr, off1);
		if (off2 <= off1) {
			System.out.println("参数错误.");
			return;
		}
		String fldChr = paraStr.substring(off1, off2);
		fldChr = trim(fldChr);
		off1 = off2 + 1;

		off2 = nextTokenEnd(paraStr, off1);
		String encoding;
		// The encoding is read only if its raw token spans at least three characters; otherwise
		// GBK is used.
		if (off2 >= (off1 + 3)) {
			encoding = paraStr.substring(off1, off2);
			encoding = trim(encoding);
		} else {
			encoding = "GBK";
		}

		int import_num = 0;
		File file = new File(fname);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), encoding));
			stmt = (Statement) connection.createStatement();
			stmt.importBegin(fname, tabName, 1, fldChr, true);
			String line;
			while ((line = reader.readLine()) != null) {
				stmt.importRow(line);
				import_num++;
				// Progress is overwritten in place with a carriage return every 1000 rows.
				if ((import_num % 1000) == 0) {
					System.out.printf("\rImported num:%d", import_num);
				}
			}
			stmt.importStop();
			System.out.printf("\rImported num:%d\r\n", import_num);
			Statement done = stmt;
			// Clearing stmt before close keeps the cleanup below from calling importStop and close
			// a second time. After a failure stmt stays set, so cleanup stops the import and
			// closes it, ignoring errors.
			stmt = null;
			done.close();
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		} catch (FileNotFoundException e) {
			System.out.println("文件打开失败.");
		} catch (IOException e) {
			System.out.println("文件读取错误.");
		}
		try {
			if (stmt != null)
				stmt.importStop();
		} catch (Exception e) {

		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (Exception e) {

		}
		try {
			if (reader != null)
				reader.close();
		} catch (Exception e) {

		}
	}
	
}
