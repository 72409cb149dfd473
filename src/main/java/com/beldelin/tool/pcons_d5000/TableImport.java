/*
 * Runs an import command of the form name(table, file, separator[, encoding]) on the text between
 * the first '(' and the first ')'. nextTokenEnd splits that text at commas outside single quotes,
 * and trim strips the quotes from each token. Each line of the file then goes to importRow between
 * importBegin and importStop, and a count is printed every 1000 rows. Errors are printed, and the
 * trailing blocks stop the import and close the statement if it is still open.
 */
package com.beldelin.tool.pcons_d5000;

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
	/**
	 * Returns the index of the next comma outside quotes, or the string length if there is none:
	 * "'a,b', c" gives 5. Inside quotes a backslash skips the next character, and a doubled quote
	 * does not close the string.
	 */
	static int nextTokenEnd(String str, int start) {
		int slen = str.length();
		boolean in_str = false;
		for(int off=start; off<slen; off++) {
			char ch = str.charAt(off);
			if(ch == '\\') {
				if(in_str && off < slen-1) off++;
			} else if(ch == '\'') {
				if(in_str) {
					if(off < slen-1 && str.charAt(off+1) == '\'') {
						off ++;
					} else {
						in_str = false;
					}
				} else {
					in_str = true;
				}
			} else if(ch == ',' && in_str == false ) {
				return off;
			}
		}
		return slen;
	}
	/**
	 * Drops quote marks and unescapes inside them, so "'it''s'" becomes it's; a backslash outside
	 * quotes is kept as is.
	 */
	static String trim(String str) {
		str = str.trim();
		int slen = str.length();
		boolean in_str = false;
		String str1 = "";
		for(int i=0; i<slen; i++) {
			char ch = str.charAt(i);
			if(ch == '\\') {
				if(in_str && i < slen-1) {
					str1 += str.charAt(i+1);
					i ++;
				} else {
					str1 += ch;
				}
			} else if(ch == '\'') {
				if(in_str) {
					if(i < slen-1 && str.charAt(i+1) == '\'') {
						str1 += '\'';
						i ++;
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
	static void importTable(Connection connection, String cmd_str) {
		Statement stmt = null;
		int off1 = cmd_str.indexOf('(') + 1;
		int off2 = cmd_str.indexOf(')');
		String paraStr = cmd_str.substring(off1, off2);
		off1 = 0;
		off2 = nextTokenEnd(paraStr, off1);
		// An empty token leaves off2 <= off1. Past the last comma, off1 is length+1 while
		// nextTokenEnd returns length, so a missing field also fails here.
		if(off2 <= off1) { System.out.println("参数错误."); return; }
		String tabName = paraStr.substring(off1, off2);
		tabName = trim(tabName);

		off1 = off2 + 1;
		off2 = nextTokenEnd(paraStr, off1);
		if(off2 <= off1) { System.out.println("参数错误."); return; }
		String fname = paraStr.substring(off1, off2);
		fname = trim(fname);

		off1 = off2 + 1;
		off2 = nextTokenEnd(paraStr, off1);
		if(off2 <= off1) { System.out.println("参数错误."); return; }
		String fldChr = paraStr.substring(off1, off2);
		fldChr = trim(fldChr);

		off1 = off2 + 1;
		off2 = nextTokenEnd(paraStr, off1);
		String encoding;
		// The encoding is optional: a token spanning fewer than 3 characters, or no token at all,
		// selects GBK.
		if(off2 >= off1 + 3) {
			encoding = paraStr.substring(off1, off2);
			encoding = trim(encoding);
		} else {
			encoding = "GBK";
		}

		int import_num = 0;
		File file = new File(fname);
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(file), encoding))) {
			stmt = (Statement) connection.createStatement();
			stmt.importBegin(fname, tabName, 1, fldChr, true);
			String line;
			while( (line = reader.readLine() ) != null) {
				stmt.importRow(line);
				import_num ++;
				if(import_num % 1000 == 0) {
					System.out.printf("\rImported num:%d", import_num);
				}
			}
			stmt.importStop();
			System.out.printf("\rImported num:%d\r\n", import_num);
			stmt.close();
			stmt = null;
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		} catch (FileNotFoundException e) {
			System.out.println("文件打开失败.");
		} catch (IOException e) {
			System.out.println("文件读取错误.");
		}
		try {
			if(stmt != null) stmt.importStop();
		} catch (Exception ex1) {
		}
		try {
			if(stmt != null) stmt.close();
		} catch (Exception ex1) {
		}
	}
}
