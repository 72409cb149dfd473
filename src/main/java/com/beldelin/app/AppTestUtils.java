/*
 * Runs SQL commands from script files against an old and a new database connection and checks that
 * both give the same results. getMethodNames and getParams read each GBK-encoded script, cut it
 * into commands with readCmdStr and list them with their file and login details. appTest runs one
 * command on both connections, compares execution flags and update counts, then compares result
 * sets or re-reads the affected table through handleQuery, column by column via assertColumnValue.
 * Mismatches go into a per-thread list instead of being thrown at once, so appTest must set that
 * list before any comparison runs.
 */
package com.beldelin.app;

import com.beldelin.common.AppException;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.FileObj;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;

public class AppTestUtils {
	/**
	 * 存储断言结果的异常
	 */
	private static final ThreadLocal<List<AssertionError>> TL = new ThreadLocal<List<AssertionError>>();
	
	/**
	 * Returns one entry per command, formatted as path=>[command], for every script in the app's
	 * SQL list.
	 */
	public static List<String> getMethodNames(App app) {
		List<String> list = new ArrayList<String>();
		String sql_str = null;
		for (FileObj sfn : app.getSql_list()) {
			InputStreamReader in = null;
			try {
				in = new InputStreamReader(new FileInputStream(sfn.getPath()),
						"GBK");
				// readCmdStr returns "", "\n" or "/" for blank lines and slash terminators, so
				// these are dropped rather than listed as commands.
				while ((sql_str = readCmdStr(in)) != null) {
					if (!sql_str.equals("") && !sql_str.equals("\n")
							&& !sql_str.equals("/")) {
						list.add(sfn.getPath() + "=>[" + sql_str + "]");
					}
				}
			} catch (IOException e) {
				// A read failure is printed and ends that file only; the commands read before it
				// stay in the list and the next file is still processed.
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns rows of {db, user, password, path, command}, one per command, in the same order as
	 * getMethodNames.
	 */
	public static List<String[]> getParams(App app) {
		List<String[]> list = new ArrayList<String[]>();
		String sql_str = null;
		for (FileObj sfn : app.getSql_list()) {
			// A missing or whitespace-only db, user or password becomes null, so callers can test
			// for null alone.
			String db = sfn.getDb() == null || sfn.getDb().trim().length() == 0 ? null
					: sfn.getDb().trim();
			String user = sfn.getUser() == null || sfn.getUser().trim().length() == 0 ? null
					: sfn.getUser().trim();
			String pwd = sfn.getPassword() == null || sfn.getPassword().trim().length() == 0 ? null
					: sfn.getPassword().trim();
			InputStreamReader in = null;
			try {
				in = new InputStreamReader(new FileInputStream(sfn.getPath()),
						"GBK");
				while ((sql_str = readCmdStr(in)) != null) {
					if (!sql_str.equals("") && !sql_str.equals("\n")
							&& !sql_str.equals("/")) {
						list.add(new String[] { db, user, pwd, sfn.getPath(),
								sql_str });
					}
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return list;
	}

	public static void appTest(Connection cOld, Connection cNew,
			OutputStream log, String file, String sql_str) throws Exception {
		// Starts an empty mismatch list for this call so failures from an earlier command on the
		// same thread are not carried over.
		TL.set(new ArrayList<AssertionError>());
		
		String tableName = null;
		PreparedStatement p_stmt_old = null;
		PreparedStatement p_stmt_new = null;
		ResultSet rs_old = null;
		ResultSet rs_new = null;

		try {
			// A command ending in "}" or "};" carries a parameter block that starts at its first
			// "{"; for example "insert into t(a) values(?){1}" is prepared as "insert into t(a)
			// values(?)" and "{1}" goes to ParamSet.
			if ((sql_str.trim().endsWith("}") || (sql_str.trim().endsWith("};")))) {
				int split_pos = sql_str.indexOf('{');
				String sql_str1 = sql_str.substring(0, split_pos);
				String para_str = sql_str.substring(split_pos);
				p_stmt_old = cOld.prepareStatement(sql_str1);
				p_stmt_new = cNew.prepareStatement(sql_str1);
				ParamSet.setParameters(p_stmt_old, para_str);
				ParamSet.setParameters(p_stmt_new, para_str);
				// The target table is emptied on both sides first, so the later comparison sees
				// only the rows this insert wrote.
				if (sql_str.toLowerCase().trim().startsWith("insert")) { 
					tableName = getTableName(sql_str);
					handleQuery("truncate table " + tableName, "delete",
							tableName, cOld, cNew);
				} 
				boolean b1 = false;
				boolean b2 = false;
				SQLException e1 = null;
				SQLException e2 = null;
				// Both statements run even if the first throws, so the AppException can report the
				// error from each side.
				try {
					b1 = p_stmt_old.execute();
				} catch (SQLException e) {
					e1 = e;
				}
				try {
					b2 = p_stmt_new.execute();
				} catch (SQLException e) {
					e2 = e;
				}
				if (e1 != null || e2 != null) {
					throw new AppException(e1, e2);
				} else {
					// execute returns true when the statement produced a result set, so this
					// checks that both sides saw the same kind of result.
					assertEquals("执行SQL语句失败", b1, b2);
				}

				// For insert, delete and update, the update counts are compared and then
				// handleQuery is given the table and operation so the table contents are compared
				// too.
				if (sql_str.toLowerCase().trim().startsWith("insert")) { 
					assertEquals("执行Insert语句，更新条数不一致",
							p_stmt_old.getUpdateCount(),
							p_stmt_new.getUpdateCount());
					tableName = getTableName(sql_str);
					handleQuery("select * from " + tableName, "insert",
							tableName, cOld, cNew);
				} else if (sql_str.toLowerCase().trim().startsWith("delete")) { 
					assertEquals("执行Delete语句，更新条数不一致",
							p_stmt_old.getUpdateCount(),
							p_stmt_new.getUpdateCount());
					tableName = getTableName(sql_str);
					handleQuery("select * from " + tableName, "delete",
							tableName, cOld, cNew);
				} else if (sql_str.toLowerCase().trim().startsWith("update")) { 
					assertEquals("执行Update语句，更新条数不一致",
							p_stmt_old.getUpdateCount(),
							p_stmt_new.getUpdateCount());
					tableName = getTableName(sql_str);
					handleQuery("select * from " + tableName, "update",
							tableName, cOld, cNew);
				} else { 
					SQLException se1 = null;
					SQLException se2 = null;
					try {
						rs_old = p_stmt_old.getResultSet();
					} catch (SQLException se) {
						se1 = se;
					}
					try {
						rs_new = p_stmt_new.getResultSet();
					} catch (SQLException se) {
						se2 = se;
					}
					if (se1 != null || se2 != null) {
						throw new AppException(se1, se2);
					} else {
						// Column types are taken from the old side and used for every row, after
						// checking that the new side reports the same type ID and name.
						ResultSetMetaData md1 = rs_old.getMetaData();
						ResultSetMetaData md2 = rs_new.getMetaData();
						int cnt = md1.getColumnCount();
						assertEquals("SQL执行结果列数不一致", cnt,
								md2.getColumnCount());
						int[] typ = new int[cnt];
						for (int i = 0; i < cnt; i++) {
							typ[i] = md1.getColumnType(i + 1);
							assertEquals("查询结果返回列类型ID不一致,列号：" + (i + 1),
									md1.getColumnType(i + 1),
									md2.getColumnType(i + 1));
							assertEquals("查询结果返回列类型名称不一致,列号：" + (i + 1),
									md1.getColumnTypeName(i + 1),
									md2.getColumnTypeName(i + 1));
						}
						// The loop stops at the end of the shorter result set, so rows present on
						// one side only are not compared value by value.
						long rows = 1;
						while (rs_old.next() && rs_new.next()) {
							for (int i = 1; i <= cnt; i++)
								assertColumnValue(rs_old, rs_new, typ[i - 1], rows, i);
							rows++;
						}
						// A difference in length is caught here by comparing the last row numbers.
						rs_old.last();
						rs_new.last();
						assertEquals("查询结果行数不一致", rs_old.getRow(), rs_new.getRow());
					}
				}
			} else {
				// Without a parameter block the command runs as plain text through handleQuery; a
				// command that starts with none of the listed keywords is not run and records
				// nothing.
				if (sql_str.toLowerCase().trim().startsWith("insert")) { // insert
					tableName = getTableName(sql_str);
					handleQuery("truncate table " + tableName, "delete",
							tableName, cOld, cNew);
					handleQuery(sql_str, "insert", tableName, cOld, cNew);
				} else
				if (sql_str.toLowerCase().trim().startsWith("delete")) { // delete
					tableName = getTableName(sql_str);
					handleQuery(sql_str, "delete", tableName, cOld, cNew);
				} else
				if (sql_str.toLowerCase().trim().startsWith("update")) { // update
					tableName = getTableName(sql_str);
					handleQuery(sql_str, "update", tableName, cOld, cNew);
				} else
				if (sql_str.toLowerCase().trim().startsWith("select")
						|| sql_str.toLowerCase().trim().startsWith("with")) { // select
					// A null tableName is fine here because handleQuery never looks at it for a
					// select.
					handleQuery(sql_str, "select", tableName, cOld, cNew);
				} 
			}
		} catch (AppException e) {
			// Execution errors are logged with the file and command and then rethrown; the finally
			// block below still runs.
			if (log != null)
				log.write(("\nFile:" + file + "\nSQL:" + sql_str + "\nError:" + e
					.getMessage() + "\n").getBytes());
			throw e;
		} finally {
			try {
				if (rs_old != null)
					rs_old.close();
				if (rs_new != null)
					rs_new.close();
				if (p_stmt_old != null)
					p_stmt_old.close();
				if (p_stmt_new != null)
					p_stmt_new.close();
			} catch (SQLException e) {
			}
			// All mismatches are joined into one AssertionError, one message per line, with
			// substring(1) removing the leading newline; if an AppException is in flight, this
			// error replaces it.
			List<AssertionError> l = TL.get();
			AssertionError err = null;
			if (l != null && l.size() > 0) {
				StringBuffer sb = new StringBuffer("");
				for (AssertionError e : l) {
					sb.append("\n").append(e.getMessage());
				}
				err = new AssertionError(sb.substring(1));
				if (log != null) {
					log.write(("\nFile:" + file + "\nSQL:" + sql_str
							+ "\nError:" + sb + "\n").getBytes());
				}
			}
			// The list is cleared before throwing so the thread's next call starts clean.
			TL.remove();
			if (err != null)
				throw err;
		}
	}

	/**
	 * For a modifying operation, runs cmd_str on both connections, compares the update counts,
	 * then picks a query that reads back the affected data; for a select it runs cmd_str directly.
	 * Either way the two query results are compared.
	 */
	private static void handleQuery(String cmd_str, String tableOp,
			String tableName, Connection cOld, Connection cNew) throws SQLException {
		Statement stmt_old = null;
		Statement stmt_new = null;
		ResultSet rs_old = null;
		ResultSet rs_new = null;
		try {
			stmt_old = cOld.createStatement();
			stmt_new = cNew.createStatement();
			int index_1 = 0;
			String cmd_str_tmp = "";
			// For "select" the tableName test is never reached, which is why a null table name is
			// allowed there.
			if (!tableOp.equals("select") && !tableName.equals(null)) {
				int b1 = 0;
				int b2 = 0;
				SQLException e1 = null;
				SQLException e2 = null;
				// Both sides run before any error is reported, as in appTest.
				try {
					b1 =stmt_old.executeUpdate(cmd_str);
				} catch (SQLException e) {
					e1 = e;
				} 
				try {
					b2 = stmt_new.executeUpdate(cmd_str);
				} catch (SQLException e) {
					e2 = e;
				}
				if (e1 != null || e2 != null) {
					throw new AppException(e1, e2);
				} else {
					assertEquals("执行更新语句更新条数不一致", b1, b2);
				}
				// After a delete only the remaining row count is compared, not the row contents.
				if (tableOp.equals("delete")) {
					cmd_str = "select count(1) from " + tableName;
				} else {
					index_1 = cmd_str.toLowerCase().indexOf("?");
					// For an update without placeholders on one of the listed tables, the text
					// from the first "where" onward is reused; for example "update USER_TAB set
					// a=1 where id=5" is read back with "select * from USER_TAB where id=5". Table
					// names match case-sensitively.
					if (index_1 == -1 && tableOp.equals("update")
							&& (tableName.equals("mail_index")
									|| tableName.equals("mail_accessory_index")
									|| tableName.equals("mail_sendmail")
									|| tableName.equals("secret_not")
									|| tableName.equals("server_state_tab")
									|| tableName.equals("server_sync")
									|| tableName.equals("timer_manage")
									|| tableName.equals("USER_COLLOCATE_TAB")
									|| tableName.equals("user_label")
									|| tableName.equals("user_newest")
									|| tableName.equals("USER_TAB")
									|| tableName.equals("wait_approve") || tableName
									.equals("wait_approve_pater"))) {
						index_1 = cmd_str.toLowerCase().indexOf("where");
						cmd_str_tmp = index_1 == -1 ? "" : cmd_str.substring(index_1);
						cmd_str = "select * from " + tableName + " "
								+ cmd_str_tmp;
					} else if (tableOp.equals("update")
							&& tableName.equals("USER_INFO")) {
						// USER_INFO is read back in id order, so rows from both sides line up by
						// id.
						cmd_str = "select * from " + tableName + " order by id";
					} else {
						cmd_str = "select * from " + tableName;
					}
				}
			}
			// The chosen query runs on both sides, with errors captured from each before either is
			// reported.
			SQLException e1 = null;
			SQLException e2 = null;
			try {
				rs_old = stmt_old.executeQuery(cmd_str);
			} catch (SQLException e) {
				e1 = e;
			}
			try {
				rs_new = stmt_new.executeQuery(cmd_str);
			} catch (SQLException e) {
				e2 = e;
			}
			if (e1 != null || e2 != null) {
				throw new AppException(e1, e2);
			} else {
				ResultSetMetaData md1 = rs_old.getMetaData();
				ResultSetMetaData md2 = rs_new.getMetaData();
				int cnt = md1.getColumnCount();
				assertEquals("SQL执行结果列数不一致", cnt, md2.getColumnCount());
				int[] typ = new int[cnt];
				for (int i = 0; i < cnt; i++) {
					typ[i] = md1.getColumnType(i + 1);
					assertEquals("查询结果返回列类型ID不一致,列号：" + (i + 1),
							md1.getColumnType(i + 1), md2.getColumnType(i + 1));
					assertEquals("查询结果返回列类型名称不一致,列号：" + (i + 1),
							md1.getColumnTypeName(i + 1),
							md2.getColumnTypeName(i + 1));
				}
				long rows = 1;
				// Rows are paired by position, so both sides must return them in the same order to
				// match.
				while (rs_old.next() && rs_new.next()) {
					for (int i = 1; i <= cnt; i++)
						assertColumnValue(rs_old, rs_new, typ[i - 1], rows, i);
					rows++;
				}
				rs_old.last();
				rs_new.last();
				assertEquals("查询结果行数不一致", rs_old.getRow(), rs_new.getRow());
			}
		} finally {
			try {
				if (rs_old != null)
					rs_old.close();
				if (rs_new != null)
					rs_new.close();
				if (stmt_old != null)
					stmt_old.close();
				if (stmt_new != null)
					stmt_new.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Chooses a getter from the JDBC type code of the old side's column; each mismatch is recorded
	 * with its 1-based row and column numbers.
	 */
	private static void assertColumnValue(ResultSet rs_old, ResultSet rs_new,
			int colType, long row, int idx) throws SQLException {
		String msg = String.format("执行结果数据不一致，结果集行号：%d，列号：%d ", row, idx);
		switch (colType) {
		case java.sql.Types.BIGINT:
			// getLong returns 0 for SQL NULL, so NULL on one side and 0 on the other count as
			// equal; the same holds for getInt and getBoolean.
			assertEquals(msg, rs_old.getLong(idx), rs_new.getLong(idx));
			break;
		case java.sql.Types.BINARY:
		case java.sql.Types.BLOB:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.VARBINARY:
			byte[] bs1 = rs_old.getBytes(idx);
			byte[] bs2 = rs_new.getBytes(idx);
			if (bs1 == null || bs2 == null) {
				assertEquals(msg, bs1, bs2);
			} else {
				// After the lengths are compared, each differing byte records its own mismatch, so
				// one column can add many entries.
				assertEquals(msg, bs1.length, bs2.length);
				for (int i = 0; i < bs1.length; i++) {
					assertEquals(msg, bs1[i], bs2[i]);
				}
			}
			break;
		case java.sql.Types.BIT:
		case java.sql.Types.BOOLEAN:
			assertEquals(msg, rs_old.getBoolean(idx), rs_new.getBoolean(idx));
			break;
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
			assertEquals(msg, rs_old.getInt(idx), rs_new.getInt(idx));
			break;
		case java.sql.Types.CHAR:
		case java.sql.Types.NCHAR:
		case java.sql.Types.CLOB:
		case java.sql.Types.NCLOB:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.LONGNVARCHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.NVARCHAR:
		case 3400: // driver-specific type code
			assertEquals(msg, rs_old.getString(idx), rs_new.getString(idx));
			break;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.REAL:
		case 100: // driver-specific type codes
		case 101:
			// Numeric columns are compared by their text, so values equal in number but rendered
			// differently by the drivers, such as 1.5 and 1.50, count as a mismatch.
			assertEquals(msg, rs_old.getString(idx), rs_new.getString(idx));
			break;
		case java.sql.Types.DATE:
			java.sql.Date d1 = rs_old.getDate(idx);
			java.sql.Date d2 = rs_new.getDate(idx);
			if (d1 == null || d2 == null) {
				assertEquals(msg, d1, d2);
			} else {
				// Dates are compared by their millisecond value once both are non-null; a null on
				// only one side is a mismatch.
				assertEquals(msg, d1.getTime(), d2.getTime());
			}
			break;
		case java.sql.Types.TIME:
			Time t1 = rs_old.getTime(idx);
			Time t2 = rs_new.getTime(idx);
			if (t1 == null || t2 == null) {
				assertEquals(msg, t1, t2);
			} else {
				assertEquals(msg, t1.getTime(), t2.getTime());
			}
			break;
		case java.sql.Types.TIMESTAMP:
		case -102: // driver-specific type codes
		case -101:
		case 3100:
		case 3200:
			Timestamp tm1 = rs_old.getTimestamp(idx);
			Timestamp tm2 = rs_new.getTimestamp(idx);
			if (tm1 == null || tm2 == null) {
				assertEquals(msg, tm1, tm2);
			} else {
				assertEquals(msg, tm1.getTime(), tm2.getTime());
			}
			break;
		case java.sql.Types.ARRAY:
		case java.sql.Types.DATALINK:
		case java.sql.Types.DISTINCT:
		case java.sql.Types.JAVA_OBJECT:
		case java.sql.Types.NULL:
		case java.sql.Types.OTHER:
		case java.sql.Types.REF_CURSOR:
		case java.sql.Types.ROWID:
		case java.sql.Types.SQLXML:
		// Columns of these types, and of any unlisted type code, are not compared.
		default:
			break;
		}
	}

	/**
	 * Pulls the table name out of an insert, update or delete statement; for any other statement
	 * tmp stays null, so callers call it only for these three.
	 */
	public static String getTableName(String sql1) {
		int idx1 = 0;
		int idx2 = 0;
		int idx3 = 0;
		String tableName = null;
		String tmp = null;
		String tmp1 = null;

		// Expects "insert into" with one space and a "(" after the table; for "insert into t1 (a)
		// values(1)" the text before "(" is "t1 ", and cutting at its space gives "t1".
		if (sql1.toLowerCase().trim().startsWith("insert")) {
			idx1 = sql1.toLowerCase().indexOf("insert into");
			tmp = sql1.substring(idx1 + 11, sql1.length());
			idx2 = tmp.toLowerCase().trim().indexOf("(", 0);
			tmp1 = tmp.trim().substring(0, idx2);
			idx3 = tmp1.toLowerCase().indexOf(" ");
			if (idx3 != -1) {
				idx2 = idx3;
				tmp = tmp1;
			}
		} else if (sql1.toLowerCase().trim().startsWith("update")) {
			// The name ends at the first space after "update"; for "update t set a=1" this gives
			// "t".
			idx1 = sql1.toLowerCase().indexOf("update");
			tmp = sql1.substring(idx1 + 6, sql1.length());
			idx2 = tmp.toLowerCase().trim().indexOf(" ", 0);
		} else if (sql1.toLowerCase().trim().startsWith("delete from")) {
			// "delete from" is tested before bare "delete", so the longer form is skipped as a
			// whole.
			idx1 = sql1.toLowerCase().indexOf("delete from");
			tmp = sql1.substring(idx1 + 11, sql1.length());
			idx2 = tmp.toLowerCase().trim().indexOf(" ", 0);
		} else if (sql1.toLowerCase().trim().startsWith("delete")) {
			idx1 = sql1.toLowerCase().indexOf("delete");
			tmp = sql1.substring(idx1 + 6, sql1.length());
			idx2 = tmp.toLowerCase().trim().indexOf(" ", 0);
		}
		// A quoted name drops its surrounding quotes; for "\"T1\" set" the space is at 4 and
		// substring(1, 3) gives T1.
		if (tmp.trim().startsWith("\"")) {
			if (idx2 != -1) {
				tableName = tmp.trim().substring(1, idx2 - 1).replace("\"", "");
			} else {
				tableName = tmp.trim().substring(1, tmp.trim().length() - 1);
			}
		} else {
			if (idx2 != -1) {
				tableName = tmp.trim().substring(0, idx2);
			} else {
				tableName = tmp.trim().substring(0, tmp.trim().length());
			}
		}
		return tableName;
	}

	/**
	 * Reads one command from the stream and returns it, returns "\n" for a blank line or "/" for a
	 * slash line, or returns null at end of input.
	 */
	private static String readCmdStr(InputStreamReader in) throws IOException {
		char c;
		int ci;
		int line_num = 0;
		int col_num = 0;
		char c1 = (char) 0;
		StringBuffer sb = new StringBuffer("");
		do {
			// c1 holds one character read ahead; 0 means empty, and an end-of-stream lookahead
			// becomes (char) -1, so the next pass reads again and sees the end.
			ci = c1 == (char) 0 || c1 == (char) -1 ? in.read() : c1;
			// At end of input, text already collected is returned as the last command.
			if (ci < 0) {
				if (sb.length() == 0)
					return null;
				break;
			}
			c = (char) ci;
			c1 = (char) 0;
			// A "--" line is skipped only when it begins the command; the loop then goes on, so
			// several leading comment lines are all dropped.
			if (c == '-' && line_num == 0 && col_num == 0) {
				c1 = (char) in.read();
				if (c1 == '-') {
					// skip the rest of a "--" comment line
					while ((ci = in.read()) >= 0 && ci != '\n')
						;
					c1 = (char) 0;
				} else {
					sb.append(c);
					col_num++;
				}
			} else if (c == '\r') {
			} else if (c == '\n') {
				// On the first line an empty or blank line ends at once with "\n", and a line
				// ending in ";" ends the command without its newline.
				if (line_num == 0) {
					if (col_num == 0) {
						sb.append(c);
						break;
					}
					if (sb.toString().trim().length() == 0) {
						sb = new StringBuffer("\n");
						break;
					}
					if (isCmdLine(sb.toString()))
						break;
				}
				// From the second line on, newlines are kept and ";" no longer ends the command;
				// it runs until a slash line or end of input.
				sb.append(c);
				col_num = 0;
				line_num++;
			} else if (c == '/' && col_num == 0) {
				// A "/" in column 0 followed by a newline ends the command; it comes back as "/"
				// only when nothing was collected before it.
				c1 = (char) in.read();
				if (c1 == '\n') {
					if (line_num == 0) {
						sb = new StringBuffer("/");
					}
					break;
				} else if (c1 == ' ' || c1 == '\t' || c1 == '\r') {
					// After "/" and a space, tab or carriage return, the rest of that line is
					// discarded.
					c1 = (char) 0;
					while ((ci = in.read()) >= 0 && ci != '\n')
						;
					if (line_num == 0) {
						sb = new StringBuffer("/");
					}
					break;
				} else {
					// Any other character after "/" makes the slash part of the text, and the
					// lookahead is handled on the next pass.
					sb.append(c);
					col_num++;
				}
			} else {
				sb.append(c);
				col_num++;
			}
		} while (true);
		return sb.toString();
	}

	/**
	 * True when the text, once trimmed, ends with ";".
	 */
	private static boolean isCmdLine(String s) {
		if (s == null)
			return false;
		s = s.trim();
		int len = s.length();
		if (len > 0 && s.charAt(len - 1) == ';')
			return true;
		return false;
	}

	/**
	 * Records a failed JUnit comparison in the thread's list instead of throwing, so checking
	 * continues after a mismatch; two nulls count as equal.
	 */
	private static void assertEquals(String msg, Object expected, Object actual) {
		try {
			Assert.assertEquals(msg, expected, actual);
		} catch (AssertionError e) {
			TL.get().add(e);
		}
	}

	/**
	 * int and byte arguments widen to this overload, so they are compared by value rather than as
	 * boxed objects.
	 */
	private static void assertEquals(String msg, long expected, long actual) {
		try {
			Assert.assertEquals(msg, expected, actual);
		} catch (AssertionError e) {
			TL.get().add(e);
		}
	}
	
}
