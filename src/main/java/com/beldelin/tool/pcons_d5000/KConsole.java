/*
 * Runs an interactive SQL console over JDBC. main loads the driver, logs in, then loops:
 * readCmdStr reads one command and a chain of prefix tests sends it to a handler for describe,
 * info, set, show, display, import, script, index check, trace or plain SQL. All handlers share
 * static state: one connection, the statement being shown and the ResultShow paging its rows, the
 * last command for "/", the page size and a pending clean-up statement. Most handlers first call
 * stopRsShow, which ends the current display and runs that clean-up. An error is printed and the
 * loop goes on, and one SQLException code clears the connection so the next command reconnects
 * with the saved URL.
 */
package com.beldelin.tool.pcons_d5000;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KConsole
{
	/**
	 * The single shared connection. login sets it, and main replaces it through rebuildConnection
	 * after an error has cleared it.
	 */
	private static Connection connection = null;	
	/**
	 * The statement whose results are being shown. stopRsShow, the "." command and USE close it,
	 * but none of them set it to null.
	 */
	private static Statement currStmt = null;
	/**
	 * The command rerun when the user enters "/". handleQuery and handleDesc set it after they
	 * succeed, and handleInfo clears it.
	 */
	private static String lastCmdStr = null;
	/**
	 * SQL that stopRsShow runs once, after it closes the current display and statement. chkIndexes
	 * uses it to drop its temp table only after the table's rows have been paged.
	 */
	private static String delaySQL = null;
	/**
	 * Page width and line count for each new ResultShow. handleSetup keeps width in 80..800 and
	 * lines in 1..80.
	 */
	private static int scrWidth = 160,scrHight = 20;
	/**
	 * Null when no result is being paged. A blank input line pages it further.
	 */
	private static ResultShow rsShow = null;
	/**
	 * The full JDBC URL with credentials, built by login and kept so rebuildConnection can
	 * reconnect. Before the first login, main may store args[0] here, and login then uses it as
	 * the host/database part.
	 */
	private static String url = null;
	/**
	 * When true, handleQuery prints the elapsed milliseconds. SET TIME toggles it.
	 */
	private static boolean bShowTime = true;
	
	/**
	 * Tells readCmdStr whether the first line is already a complete command, so it returns at the
	 * newline instead of reading more lines. A trimmed line ending in ";" counts, as does one that
	 * starts with a console keyword. For example "info tab" returns true, while "select *" returns
	 * false and the read goes on.
	 */
	private static boolean isCmdLine(String sql)
	{
		String sql1 = sql.trim();
		int len = sql1.length();
		if(len > 0 && sql1.charAt(len - 1) == ';')
		{
			return true;
		}
		if(sql1.startsWith("?"))
		{
			return true;
		}
		if(sql1.equals(">"))
		{
			return true;
		}
		if(sql1.equals(">>"))
		{
			return true;
		}
		// Lower-cased here, so the keyword tests below ignore case. The ";", "?" and ">" tests
		// above need no case folding.
		sql1 = sql1.toLowerCase();
		if(sql1.startsWith("help"))
		{
			return true;
		}
		if(sql1.startsWith("info"))
		{
			return true;
		}
		if(sql1.startsWith("quit") || sql1.startsWith("exit"))
		{
			return true;
		}
		if(sql1.startsWith("display "))
		{
			return true;
		}
		if(sql1.startsWith("d ") || sql1.startsWith("D "))
		{
			return true;
		}
		if(sql1.startsWith("desc ") || sql1.startsWith("DESC "))
		{
			return true;
		}
		if(sql1.startsWith("import"))
		{
			return true;
		}
		if(sql1.startsWith("<<"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Reads one command from the reader. It returns null only at end of input when nothing has
	 * been read. line_num and col_num give the position inside the command, and c1 holds a
	 * character read ahead for the next pass. A command ends at the first newline when that line
	 * passes isCmdLine, at an empty first line (returned as "\n"), at a "/" that starts a line and
	 * is followed by a newline or white space, or at end of input. Any other multi-line SQL keeps
	 * its newlines until one of these.
	 */
	private static String readCmdStr(InputStreamReader in) throws IOException
	{
		int line_num = 0,col_num = 0;
		char c1 = 0;		
		String sql = new String("");
		char c;
		while(true)
		{
			// A pending look-ahead is used first. (char)-1 is what a read() of -1 becomes after
			// the cast, so that value counts as nothing pending and falls back to a fresh read.
			int ci = c1 > 0 && c1 != (char)-1 ? c1 : in.read();
			if(ci<0)
			{
				if(sql.equals(""))
				{
					return null;
				}
				else
				{
					return sql;
				}
			}
			c = (char)ci;
			// The look-ahead character replaces the freshly read one and is consumed.
			if(c1 > 0)
			{
				c = c1;
				c1 = 0;
			}
			
			// A "-" in the very first column of the command may start a "--" comment, so the next
			// character is read ahead to decide.
			if(c == '-' && line_num == 0 && col_num == 0)
			{
				c1=(char)in.read();
				if(c1 == '-')
				{
					// skip the rest of a "--" comment line
					while(true)
					{
						int cr = in.read();
						if(cr < 0 || cr == '\n') break;
					}
					// Clearing the look-ahead drops the comment's second "-". The position stays
					// at 0, so a following "--" line is skipped as well.
					c1 = 0;
					continue;					
				}
				else
				{
					// Not a comment: the "-" is kept, and the read-ahead character stays in c1 for
					// the next pass.
					sql += c;
					col_num++;
					continue;
				}
			}				
			// Carriage returns are dropped, so CRLF input behaves like LF.
			if(c == '\r')
			{
				continue;				
			}				
			if(c == '\n')
			{
				// Only the first line can end the command at a newline. Later lines just
				// accumulate until a "/" line or end of input, even when they end in ";".
				if(line_num == 0)
				{
					// An empty first line returns "\n", which main treats as a request for the
					// next page of results.
					if(col_num == 0)
					{
						sql += c;
						return sql;
					}
					if(sql.trim().length() == 0)
					{
						sql = "\n";
						return sql;
					}
					if(isCmdLine(sql))
					{
						return sql;
					}
				}
				sql += c;
				col_num = 0;
				line_num++;				
				continue;
			}
			// A "/" at the start of a line ends the command without being added. For example
			// "select 1\n/\n" returns "select 1\n". A "/" on the first line returns "/" itself,
			// which main turns into a repeat. Any other character after "/" stays in c1, and the
			// "/" is kept as text.
			if(c == '/' && col_num == 0)
			{
				c1=(char)in.read();
				if(c1 == '\n')
				{
					if(line_num == 0)
					{
						sql = "/";
					}
					break;
				}
				// Whatever follows "/ " on the same line is discarded up to the newline.
				if(c1 == ' ' || c1 == '\t' || c1 == '\r')
				{
					while(true)
					{
						int cr = in.read();
						if(cr < 0 || cr == '\n') break;
					}
					if(line_num == 0)
					{
						sql = "/";
					}
					break;
				}
			}
			sql += c;
			col_num++;
		}
		return sql;
	}
	
	/**
	 * Builds the JDBC URL and opens the connection. It returns false on SQLException so main can
	 * prompt again. With login_str null it asks for host and database separately; otherwise
	 * login_str is the host/database part. Each prompt uses the Conf value when one exists and
	 * echoes it. For example host "h", database "db", user "u" and password "p" give the prefix
	 * followed by "h/db?user=u&password=p".
	 */
	private static boolean login(String login_str)
	{
		String tmp = null;
		
		if(login_str == null)
		{
			System.out.print("URL= ");
			tmp = Conf.getConf("url");
			if(tmp == null)
				login_str = System.console().readLine();
			else
			{
				login_str = tmp.trim();
				System.out.println(login_str);
			}
			url = "jdbc:beldelin://" + login_str + "/";
			
			System.out.print("Database= ");
			tmp = Conf.getConf("database");
			if(tmp == null)
			{
				login_str = System.console().readLine();
			}
			else
			{
				login_str = tmp.trim();
				System.out.println(login_str);
			}
			url += login_str + "?";			
		}
		else
		{
			url = "jdbc:beldelin://" + login_str + "?";
		}
		System.out.print("User= ");
		tmp = Conf.getConf("user");
		if(tmp == null)
		{
			login_str = System.console().readLine();
		}
		else
		{
			login_str = tmp.trim();
			System.out.println(login_str);
		}
		url += "user=" + login_str;
		
		System.out.print("Password= ");
		tmp = Conf.getConf("Password");
		if(tmp == null)
		{
			login_str = new String(System.console().readPassword());
		}
		else
		{
			login_str = tmp.trim();
			// The configured password is echoed as one "*" per character. replaceAll takes "." as
			// a regex that matches any character.
			System.out.println(login_str.replaceAll(".","*"));
		}
		url += "&password=" + login_str;
		try
		{
			//登入数据库
			connection = DriverManager.getConnection(url);
			//设置消息输出管子
			((com.beldelin.jdbc.Connection)connection).msgHandler = new KMsgHdl();
			//显示登入的版本
			System.out.println("\nVersion: Beldelin V3.2\n");
			//显示登入的时间
			DateFormat df = new SimpleDateFormat("E M月 d HH:mm:ss yyyy"); 
			String d = df.format(new Date());
			System.out.println(d + "\nLogin ok.\n");				
		}
		catch(SQLException e)
		{
			// The message is printed and false makes main retry, up to its attempt limit.
			System.out.println("\nERROR:\n" + e.getMessage() + "\n");
			return false;
		}	
		return true;
	}
	
	/**
	 * Reconnects with the URL that login saved. It returns null instead of throwing, so main can
	 * report the failure and go on. Unlike login, it sets no msgHandler on the new connection.
	 */
	private static Connection rebuildConnection()
	{
		Connection conn;
		
		try
		{
			conn = DriverManager.getConnection(url);
		} 
		catch (SQLException e) 
		{
			return null;
		}
		return conn;
	}
	
	/**
	 * Ends the current result display before a new command. It closes the ResultShow and the
	 * current statement, then runs and clears delaySQL on a fresh statement. This order lets
	 * chkIndexes drop its temp table only after the statement reading it is closed. currStmt keeps
	 * its reference, so a later call closes it again, and JDBC allows that.
	 */
	private static void stopRsShow() throws SQLException
	{
		if(rsShow != null)
		{
			rsShow.close();
		}
		rsShow = null;
		if(currStmt != null)
		{
			currStmt.close();
		}
		if(delaySQL != null)
		{
			Statement stmt = connection.createStatement();
			try
			{
				stmt.execute(delaySQL);
			}
			finally
			{
				// The statement is closed even when the delayed SQL fails. delaySQL then stays
				// set, so the next call runs it again.
				stmt.close();
			}
			delaySQL = null;						
		}
	}
	
	/**
	 * Prints a table's columns. The name after "desc " is either "schema.table" or a bare table,
	 * whose schema comes from "show schema". A quoted name keeps its case and loses the quotes; an
	 * unquoted one is upper-cased. Column widths are counted in bytes of the platform default
	 * charset, so multi-byte names widen their column.
	 */
	private static void handleDesc(String cmd_str) throws SQLException
	{
		stopRsShow();
		// substring(5) skips "desc ". main sends only commands starting with "DESC " or "desc "
		// here.
		String title = cmd_str.substring(5).trim();
		if(title.endsWith(";"))
			title = title.substring(0,title.length() - 1);
		String schm = null;
		String tab = null;
		String[] ss;
		
		Statement s = connection.createStatement();
		try
		{
		ResultSet rs = null;
		// With no dot, the first row of "show schema" supplies the current schema.
		if (title.indexOf('.') == -1) {
			rs=s.executeQuery("show schema");
			rs.next();
			schm=rs.getString(1);
			rs.close();
			tab = title.trim();
		} else {
			// Only the first two dot-separated parts are used. For example "s.t" gives schema "s"
			// and table "t".
			ss = title.split("\\.");
			schm = ss[0].trim();
			tab = ss[1].trim();
		}
		// For example "\"MySch\"" becomes MySch, while mysch becomes MYSCH.
		if(schm.startsWith("\"") && schm.endsWith("\""))
			schm = schm.substring(1,schm.length() - 1);
		else
			schm = schm.toUpperCase();
		if(tab.startsWith("\"") && tab.endsWith("\""))
			tab = tab.substring(1,tab.length() - 1);
		else
			tab = tab.toUpperCase();			
		
		String sql = "SELECT COL_NO,COLUMN_NAME,case when scale is null then name else NAME||'('||SCALE||')' end DATA_TYPE,"
			+ "IS_NULL,DEF_VAL FROM (SELECT C.COL_NO,C.COL_NAME COLUMN_NAME, CASE WHEN C.TYPE_NAME = 'CHAR' AND C.\"VARYING\" = 'F' THEN 'CHAR' "
			+ "WHEN C.TYPE_NAME = 'CHAR' AND C.\"VARYING\" = 'T' THEN 'VARCHAR' WHEN C.TYPE_NAME ='NUMERIC' AND C.SCALE <=0 THEN 'INTEGER' "
			+ "ELSE C.TYPE_NAME END NAME, CASE WHEN C.TYPE_NAME = 'NUMERIC' AND C.SCALE > 0 THEN TRUNC(C.SCALE/65536)||','||MOD(C.SCALE,65536) "
			+ "WHEN C.TYPE_NAME = 'CHAR' THEN TO_CHAR(C.SCALE) ELSE NULL END SCALE,case WHEN C.NOT_NULL='F' THEN 'NO' "
			+ "ELSE 'YES' END IS_NULL,case when C.DEF_VAL is null then ' ' else c.def_val end def_val FROM ALL_SCHEMAS S, "
			+ "_ALL_TABLES T, ALL_COLUMNS C WHERE S.SCHEMA_ID=T.SCHEMA_ID AND T.TABLE_ID=C.TABLE_ID AND S.SCHEMA_NAME = '%s' AND TABLE_NAME = '%s' "
			+ ") ORDER BY COL_NO";
		// Single quotes are doubled, so a name containing one stays inside the SQL string literal.
		rs = s.executeQuery(String.format(sql,schm.replace("'", "''"),tab.replace("'", "''")));
		
		String[] rw;
		List<Object[]> l = new ArrayList<Object[]>();
		// len1 and len2 start at the lengths of the header labels "COLUMN_NAME" (11) and
		// "DATA_TYPE" (9), so the headers always fit.
		int len1 = 11,len2 = 9,len3 = 6;
		while(rs.next()) 
		{
			rw = new String[5];
			rw[0] = rs.getString(1);
			rw[1] = rs.getString(2);
			rw[2] = rs.getString(3);
			rw[3] = rs.getString(4);
			rw[4] = rs.getString(5);
			len1 = Math.max(rw[1].getBytes().length, len1); 
			len2 = Math.max(rw[2].getBytes().length, len2);
			len3 = Math.max(rw[4].getBytes().length, len3);
			l.add(rw);
		}
		rs.close();
		s.close();
		
		if(l.size() != 0) 
		{
			// The rule line adds 26 to the three measured widths. For example widths 11, 9 and 6
			// give 52 dashes.
			int len = len1 + len2 + len3 + 26;
			StringBuffer sb= new StringBuffer();
			for (int i=0;i<len;i++) 
			{
				sb.append("-");
			}
			System.out.println("go\r\n"+sb);
			String str = " %3s | %-" + (len1 + 1) + "s| %-" + (len2 + 1) + "s| %-9s| %-" + len3 + "s";
			System.out.println(String.format(str,"Cn","COLUMN_NAME","DATA_TYPE","NOT_NULL","DEF_VAL"));	
			System.out.println(sb);		
			for (Object[] ss2 : l) 
			{
				// Data rows use spaces where the header has "| ", and widen the name and type
				// fields by 3 instead of 1 to stay aligned with it.
				System.out.println(String.format( " %3s   %-"+(len1 + 3)+"s%-"+(len2 + 3)+"s%-11s%-"+len3+"s",ss2));
			}
			System.out.println();
		}
		else
		{
			System.out.println("Error: 对象不存在");
		}		
		// Only a describe that completed is remembered for "/".
		lastCmdStr = cmd_str;
		}
		finally
		{
			s.close();
		}
	}
	
	/**
	 * Handles INFO <kind> [pattern]. The kind picks a catalog query, and the pattern, upper-cased
	 * with quotes doubled, goes into a LIKE test. For example "info tab T%;" gives kind "tab" and
	 * pattern "T%". An unknown kind shows the INFO help.
	 */
	private static void handleInfo(String cmd_str) throws SQLException
	{
		// substring(5) skips "info ".
		String title = cmd_str.substring(5).trim(),cond_str=null;
		if(title.endsWith(";")) title = title.substring(0,title.length() - 1);
		
		// Only the first word is the kind. Everything after the first space becomes the pattern.
		int pos = title.indexOf(' ');
		if(pos > 0)
		{
			cond_str = title.substring(pos).trim().toUpperCase().replace("'", "''");
			title = title.substring(0,pos);
		}
		
		stopRsShow();
		// handleQuery below sets lastCmdStr to the generated SQL, so "/" afterwards reruns the
		// catalog query. For an unknown kind lastCmdStr stays null.
		lastCmdStr = null;
		if(title.equalsIgnoreCase("DATABASE"))
		{
			handleQuery("SELECT DB_NAME,CHAR_SET,TIME_ZONE,CREATE_TIME,ONLINE from DBA_DATABASES;");
		}
		else if(title.equalsIgnoreCase("TABLE") || title.equalsIgnoreCase("TAB"))
		{
			if(cond_str != null)
			{
				// The first form counts storage with COUNT_GSTORE. If it throws SQLException, a
				// second form counts rows of sys_gstores directly. The INDEX branch below uses the
				// same fallback.
				try
				{
					handleQuery("SELECT TABLE_NAME,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS,T.GSTO_NO, "
						+ "GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,COUNT_GSTORE(T.gsto_no) as STO_NUM "
						+ "FROM DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID AND "
						+ "T.USER_ID=U.USER_ID AND TABLE_NAME LIKE '" + cond_str + "' "
						+ "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME ;");						
				}				
				catch(SQLException e)
				{
					handleQuery("SELECT TABLE_NAME,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS,T.GSTO_NO, "
						+ "GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,(select count(*) from sys_gstores where head_no=T.gsto_no) as STO_NUM "
						+ "FROM DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID AND "
						+ "T.USER_ID=U.USER_ID AND TABLE_NAME LIKE '" + cond_str + "' "
						+ "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME ;");						
				}			
			}
			else
			{
				try
				{
					handleQuery("SELECT TABLE_NAME,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS ,T.GSTO_NO,"
						+ "GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,COUNT_GSTORE(T.gsto_no) as STO_NUM "
						+ "FROM DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID AND "
						+ "T.USER_ID=U.USER_ID ORDER BY S.SCHEMA_NAME,T.TABLE_NAME;");					
				}
				catch(SQLException e)
				{
					handleQuery("SELECT TABLE_NAME,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS ,T.GSTO_NO,"
						+ "GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,(select count(*) from sys_gstores where head_no=T.gsto_no) as STO_NUM "
						+ "FROM DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID AND "
						+ "T.USER_ID=U.USER_ID ORDER BY S.SCHEMA_NAME,T.TABLE_NAME;");					
				}
			}	
		}
		else if(title.equalsIgnoreCase("INDEX") || title.equalsIgnoreCase("IDX"))
		{
			if(cond_str != null)
			{
				try
				{
					handleQuery("SELECT I.INDEX_NAME,T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,I.GSTO_NO, "
						+ "COUNT_GSTORE(I.gsto_no) as STO_NUM "
						+ "FROM _DBA_INDEXES I,_DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "
						+ "WHERE I.TABLE_ID=T.TABLE_ID AND T.SCHEMA_ID=S.SCHEMA_ID "
						+ "AND T.USER_ID=U.USER_ID "
						+ "AND TABLE_NAME LIKE '" + cond_str + "' "
						+ "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME ;");}
				catch(SQLException e)
				{
					handleQuery("SELECT I.INDEX_NAME,T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,I.GSTO_NO, "
						+ "(select count(*) from sys_gstores where head_no=I.gsto_no) as STO_NUM "
						+ "FROM _DBA_INDEXES I,_DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "
						+ "WHERE I.TABLE_ID=T.TABLE_ID AND T.SCHEMA_ID=S.SCHEMA_ID "
						+ "AND T.USER_ID=U.USER_ID "
						+ "AND TABLE_NAME LIKE '" + cond_str + "' "
						+ "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME ;");	
				}
			}
			else
			{
				try
				{
					handleQuery("SELECT I.INDEX_NAME,T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,I.GSTO_NO, "
						+ "COUNT_GSTORE(I.gsto_no) as STO_NUM FROM _DBA_INDEXES I,_DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "
						+ "WHERE I.TABLE_ID=T.TABLE_ID "
						+ "AND T.SCHEMA_ID=S.SCHEMA_ID AND T.USER_ID=U.USER_ID "	
						+ "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME;");
				}
				catch(SQLException e)
				{				
					handleQuery("SELECT I.INDEX_NAME,T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,I.GSTO_NO, "
						+ "(select count(*) from sys_gstores where head_no=I.gsto_no) as STO_NUM FROM _DBA_INDEXES I,_DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "
						+ "WHERE I.TABLE_ID=T.TABLE_ID "
						+ "AND T.SCHEMA_ID=S.SCHEMA_ID AND T.USER_ID=U.USER_ID "	
						+ "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME;");
				}				
			}
		}		
		else if(title.equalsIgnoreCase("SYSTABLE"))
		{
			// SYSTABLE, VIEW, PROC, PACK and TRIGS have no fallback form. A failure goes straight
			// to main's error handler.
			if(cond_str != null)
			{
				handleQuery("SELECT TABLE_NAME FROM SYS_SYSTEM_TABLES WHERE TABLE_NAME LIKE '" + cond_str + "'");
			}
			else
			{
				handleQuery("SELECT TABLE_NAME FROM SYS_SYSTEM_TABLES;");					
			}
		}	
		else if(title.equalsIgnoreCase("VIEW"))
		{
			if(cond_str != null)
			{
				handleQuery("SELECT VIEW_NAME,SCHEMA_NAME,USER_NAME,DEFINE,V.VALID,V.COMMENTS "
					+ "FROM DBA_VIEWS V,DBA_SCHEMAS S,DBA_USERS U WHERE V.SCHEMA_ID=S.SCHEMA_ID "
					+ "AND V.USER_ID=U.USER_ID "
					+ "AND VIEW_NAME LIKE '" + cond_str + "'");					
			}
			else
			{
				handleQuery("SELECT VIEW_NAME,SCHEMA_NAME,USER_NAME,DEFINE,V.VALID,V.COMMENTS "
					+ "FROM DBA_VIEWS V,DBA_SCHEMAS S,DBA_USERS U WHERE V.SCHEMA_ID=S.SCHEMA_ID "
					+ "AND V.USER_ID=U.USER_ID;");						
			}				
		}
		else if(title.equalsIgnoreCase("PROC") || title.equalsIgnoreCase("PROCEDURE"))
		{
			if(cond_str != null)
			{
				handleQuery("SELECT PROC_NAME,SCHEMA_NAME,USER_NAME,DEFINE,P.VALID,P.COMMENTS "
					+ "FROM DBA_PROCEDURES P,DBA_SCHEMAS S,DBA_USERS U WHERE P.SCHEMA_ID=S.SCHEMA_ID "
					+ "AND P.USER_ID=U.USER_ID "
					+ "AND PROC_NAME LIKE '" + cond_str + "'");					
			}
			else
			{
				handleQuery("SELECT PROC_NAME,SCHEMA_NAME,USER_NAME,DEFINE,P.VALID,P.COMMENTS "
					+ "FROM DBA_PROCEDURES P,DBA_SCHEMAS S,DBA_USERS U WHERE P.SCHEMA_ID=S.SCHEMA_ID "
					+ "AND P.USER_ID=U.USER_ID;");						
			}				
		}
		else if(title.equalsIgnoreCase("PACK") || title.equalsIgnoreCase("PACKAGE"))
		{
			if(cond_str != null)
			{
				handleQuery("SELECT PACK_NAME,SCHEMA_NAME,USER_NAME,SPEC,BODY,P.VALID,P.COMMENTS "
					+ "FROM DBA_PACKAGES P,DBA_SCHEMAS S,DBA_USERS U WHERE P.SCHEMA_ID=S.SCHEMA_ID "
					+ "AND P.USER_ID=U.USER_ID "
					+ "AND PACK_NAME LIKE '" + cond_str + "'");					
			}
			else
			{
				handleQuery("SELECT PACK_NAME,SCHEMA_NAME,USER_NAME,SPEC,BODY,P.VALID,P.COMMENTS "
					+ "FROM DBA_PACKAGES P,DBA_SCHEMAS S,DBA_USERS U WHERE P.SCHEMA_ID=S.SCHEMA_ID "
					+ "AND P.USER_ID=U.USER_ID;");						
			}						
		}
		else if(title.equalsIgnoreCase("TRIGS") || title.equalsIgnoreCase("TRIGGERS"))
		{
			if(cond_str != null)
			{
				handleQuery("SELECT TRIG_NAME,S.SCHEMA_NAME as OBJ_SCHE,OBJ_NAME,DEFINE,T.COMMENTS "
					+ "FROM _DBA_TRIGGERS T,DBA_OBJECTS O,DBA_SCHEMAS S,DBA_USERS U "
					+ "WHERE T.OBJ_ID=O.OBJ_ID AND O.SCHEMA_ID=S.SCHEMA_ID AND O.USER_ID=U.USER_ID "
					+ "AND OBJ_NAME LIKE '" + cond_str + "'");					
			}
			else
			{
				handleQuery("SELECT TRIG_NAME,S.SCHEMA_NAME as OBJ_SCHE,OBJ_NAME,DEFINE,T.COMMENTS "
					+ "FROM _DBA_TRIGGERS T,DBA_OBJECTS O,DBA_SCHEMAS S,DBA_USERS U "
					+ "WHERE T.OBJ_ID=O.OBJ_ID AND O.SCHEMA_ID=S.SCHEMA_ID AND O.USER_ID=U.USER_ID;");						
			}				
		}
		else if(title.equalsIgnoreCase("COST") || title.equalsIgnoreCase("SQL_COST"))
		{
			// Lists rows of SYS_SQL_TRACER with the database name, slowest average time first.
			handleQuery("SELECT d.db_name,t.* FROM SYS_SQL_TRACER t,DBA_DATABASES d where t.db_id=d.db_id order by t.avg_time desc;");
		}
		else if(title.equalsIgnoreCase("SQL_FLDS") || title.equalsIgnoreCase("FLDS"))
		{
			handleQuery("select  f.db_id as 库ID,d.db_name as 库名, f.table_id as 表ID,t.table_name as 表名,f.col_no as 列号, c.col_name as 列名,"
   + "case f.need_type when 1 then '重复度与离散度' when 2 then '最大值最小值' end as 所需分析信息 "
   + "from  sys_fld_tracer f,dba_databases d,_DBA_TABLES t,dba_columns c where f.db_id=d.db_id and f.table_id=t.table_id "
   + "and f.col_no=c.col_no and f.db_id=c.db_id and f.table_id=c.table_id;");
		}
		else
		{
			// Any kind not matched above prints the INFO help.
			HelpShow.showHelp("INFO");
		}
	}	
	
	/**
	 * Runs one SQL statement and shows its rows, or the update count and any generated keys. A
	 * trailing "{...}" selects a prepared statement: the text before the first "{" is the SQL and
	 * the rest goes to ParamSet.setParameters. For example "select * from t where a=? {1};" gives
	 * the SQL "select * from t where a=? " and the parameters "{1};". lastCmdStr is set only when
	 * nothing throws.
	 */
	private static void handleQuery(String cmd_str) throws SQLException
	{
        boolean is_qry = false;
        long t1, t2;
        
		stopRsShow();
        
        if(cmd_str.endsWith("}")||cmd_str.endsWith("};"))
        {
            /*** Query with {...}  ***/
            int split_pos=cmd_str.indexOf('{');
            String sql_str=cmd_str.substring(0, split_pos);
            String para_str=cmd_str.substring(split_pos);

            PreparedStatement p_stmt=connection.prepareStatement(sql_str);
            // currStmt is assigned before execution, so the next stopRsShow closes it even if
            // binding or execution throws.
            currStmt =p_stmt;
            ParamSet.setParameters(p_stmt, para_str);
            // On this path timing starts after parameters are bound. On the plain path it starts
            // before the statement is created.
            t1 = System.currentTimeMillis();
            is_qry = p_stmt.execute();
            
        } else {
            /*** Query ***/
        	t1 = System.currentTimeMillis();
        	currStmt = connection.createStatement();    	
        	is_qry = currStmt.execute(cmd_str);
        }
        
        if(is_qry)
        {
        	if(bShowTime)
        	{
	            t2 = System.currentTimeMillis();
	            System.out.println("Use time "+(t2 - t1)+"ms");
            }
            
            ResultSet rs = currStmt.getResultSet();
            if(rs != null)
            {
                // ResultShow takes over the result set. Later pages are shown when main sees a
                // blank line.
                rsShow = new ResultShow(rs,scrWidth,scrHight);
                rsShow.displayNextLines();
            }
        } else {
            // set警告显示
            SQLWarning stmtWarnings = currStmt.getWarnings();
            if(stmtWarnings!=null){
                System.out.println("SQLWarning: "+stmtWarnings.getMessage());
            }
            
        	if(bShowTime)
        	{
	            t2 = System.currentTimeMillis();
	            System.out.println("Use time "+(t2 - t1)+"ms");
            }

        	// getUpdateCount is -1 when there is no count and 0 when no rows changed. Both print
        	// "ok.".
        	int upn = currStmt.getUpdateCount();

            if(upn > 0)
			{
				System.out.println(upn+" rows effected.");
				
				ResultSet rs=currStmt.getGeneratedKeys();
                if(rs != null)
                {
System.out.println("Retunings: ");
					rsShow = new ResultShow(rs,scrWidth,scrHight);
                	// When displayNextLines returns false, the display of generated keys is closed
                	// and cleared at once.
                	if(!rsShow.displayNextLines())
                	{
						rsShow.close();
                		rsShow = null;
                	}
                }
			}
            else
			{
				System.out.println("ok.");
			}
        }
        lastCmdStr = cmd_str;
	}
	
	/**
	 * Receives the text after "SET ". Console settings are handled here; anything else is sent to
	 * the server as "SET ...". For example "schema to sales;" calls setSchema("sales").
	 */
	private static void handleSetup(String set_str) throws SQLException
	{
		if(set_str.endsWith(";")) set_str = set_str.substring(0,set_str.length() - 1);
		if(set_str.startsWith("SCHEMA ") || set_str.startsWith("schema "))
		{
			String schema = set_str.substring(7).trim();
			// An optional "TO" keyword is dropped. "schema to x" gives x, but "schema tom" keeps
			// "tom" because the character after "to" is not white space.
			if((schema.startsWith("TO") || schema.startsWith("to")) && schema.length() > 2 && Character.isWhitespace(schema.charAt(2)))
				schema = schema.substring(3).trim();
			((com.beldelin.jdbc.Connection)connection).setSchema(schema);
		}
		else if(set_str.startsWith("WIDTH ") || set_str.startsWith("width "))
		{
			String digit = set_str.substring(6).trim();
			// parseInt throws NumberFormatException for text that is not a number, and main's
			// catch prints its message.
			int width = Integer.parseInt(digit);
			// For example 100 is accepted, while 60 only prints a message and leaves the width as
			// it was.
			if(width >= 80 && width <= 800)
			{
				scrWidth = width;
				// A display already open picks up the new width too.
				if(rsShow != null) rsShow.setWidth(width);
				System.out.println("Display width is " + width);
			}
			else if(width < 80)
			{
				System.out.println("Display width is to small.");
			}
			else
			{
				System.out.println("Display width is to large.");
			}
		}
		else if(set_str.startsWith("LINES ") || set_str.startsWith("lines "))
		{
			String digit = set_str.substring(6).trim();
			int hight = Integer.parseInt(digit);
			if(hight >= 1 && hight <= 80)
			{
				scrHight = hight;
				if(rsShow != null) rsShow.setLines(hight);
				System.out.println("Display line number is " + hight);
			}
			else if(hight < 1)
			{
				System.out.println("Display hight is to small.");
			}
			else
			{
				System.out.println("Display hight is to large.");
			}
		}
		else if(set_str.startsWith("MESSAGE ") || set_str.startsWith("message "))
		{
			String set_val = set_str.substring(8).trim();
			// Any value other than ON turns messages off. The TIME branch below works the same
			// way.
			if(set_val.equalsIgnoreCase("ON"))
			{
				if(((com.beldelin.jdbc.Connection)connection).msgHandler == null)
				{
					((com.beldelin.jdbc.Connection)connection).msgHandler = new KMsgHdl();
				}
				System.out.println("Message display enabled.");			
			}
			else
			{
				((com.beldelin.jdbc.Connection)connection).msgHandler = null;
				System.out.println("Message display disabled.");						
			}
		}
		else if(set_str.startsWith("TIME ") || set_str.startsWith("time "))
		{
			String set_val = set_str.substring(5).trim();
			if(set_val.equalsIgnoreCase("ON"))
			{
				bShowTime = true;
			}
			else
			{
				bShowTime = false;				
			}
			System.out.println("OK.");			
		}
		else
		{
			// Unknown settings go through handleQuery, which also makes them repeatable with "/".
			handleQuery("SET " + set_str);
		}
	}
	
	/**
	 * Receives the text after "SHOW ". WIDTH, LINES, MESSAGE and SETUPS are answered from local
	 * state; anything else runs as "SHOW ..." on the server.
	 */
	private static void handleShow(String set_str) throws SQLException
	{
		if(set_str.endsWith(";")) set_str = set_str.substring(0,set_str.length() - 1);
		if(set_str.equalsIgnoreCase("SETUPS"))
		{
			System.out.println("Display width is " + scrWidth);
			System.out.println("Display line number is " + scrHight);
			if(((com.beldelin.jdbc.Connection)connection).msgHandler == null)
			{
				System.out.println("Message display disabled.");
			}
			else
			{
				System.out.println("Message display enabled.");						
			}
		}
		else if(set_str.equalsIgnoreCase("WIDTH"))
		{
			System.out.println("Display width is " + scrWidth);
		}
		else if(set_str.equalsIgnoreCase("LINES"))
		{
			System.out.println("Display line number is " + scrHight);
		}
		else if(set_str.equalsIgnoreCase("MESSAGE"))
		{
			if(((com.beldelin.jdbc.Connection)connection).msgHandler == null)
			{
				System.out.println("Message display disabled.");
			}
			else
			{
				System.out.println("Message display enabled.");						
			}
		}
		else
		{
			handleQuery("SHOW " + set_str);
		}		
	}
	
	/**
	 * Handles "d row,col" or "display row,col" by calling rsShow.showCell. It does nothing when
	 * there is no comma after the first character or no display is open. For example "d 3,2;"
	 * gives 3 and 2.
	 */
	private static void handleDisplay(String cmd_str) throws SQLException
	{
		String digit;
		if(cmd_str.startsWith("D ") || cmd_str.startsWith("d "))
			digit = cmd_str.substring(2);
		else
			digit = cmd_str.substring(8);
		int off = digit.indexOf(",");
		if(off > 0)
		{
			String line_no_str = digit.substring(0,off);
			String col_no_str = digit.substring(off + 1);
			if(col_no_str.endsWith(";"))
				col_no_str = col_no_str.substring(0,col_no_str.length() - 1);
			int line_no = Integer.parseInt(line_no_str);
			int col_no = Integer.parseInt(col_no_str);
			
			if(rsShow != null)
				rsShow.showCell(line_no,col_no);
		}
	}
	
	/**
	 * Runs a script file, decoded as GBK, one readCmdStr command at a time. It skips the "", "\n"
	 * and "/" results that blank and slash lines produce. IMPORT commands go to TableImport and
	 * all others to handleQuery, so console commands such as INFO reach the server as SQL text. An
	 * SQLException is printed per command and the script goes on; other exceptions propagate to
	 * main.
	 */
	private static void execScriptFile(String fileName) throws IOException,SQLException
	{
		File file = new File(fileName);		
		stopRsShow();
		InputStream fis = new FileInputStream(file);
		InputStreamReader in = new InputStreamReader(fis, "GBK");		
		
		String cmd_str;
		System.out.println("Execute Script file...");
		try
		{
		while((cmd_str = readCmdStr(in)) != null)
		{
			if(cmd_str.equals("")) continue;						
			if(cmd_str.equals("\n")) continue;	
			if(cmd_str.equals("/")) continue;
			System.out.println(cmd_str + "\r\nExecuting...");						
			try 
			{	
				if(cmd_str.startsWith("IMPORT") || cmd_str.startsWith("import"))
				{
					TableImport.importTable(connection,cmd_str);
				}
				else
				{
					handleQuery(cmd_str);					
				}
			} 
			catch (SQLException ex) 
			{
				System.out.println(ex.getMessage());
			}				
		}
		}
		finally
		{
			// The reader is closed whether the loop ends normally or by an exception.
			in.close();
		}
		System.out.println("Execute Script file finish.");
	}
	
	/**
	 * Lists indexes whose keys repeat a lot. A temp table is filled by a procedural block, then
	 * shown. For each index on a table with more than 100 rows, the block counts distinct key
	 * values and records the index when the row count exceeds distinct × rate. With the default
	 * rate 10 and 5000 rows, 400 distinct keys are recorded (5000 > 4000), but 600 are not (5000 <
	 * 6000).
	 */
	private static void chkIndexes(String cmd_str) throws SQLException
	{
		stopRsShow();
		int repet_rate = 10;
		// substring(6) skips "chkidx". For example "chkidx 20;" sets the rate to 20.
		String para_str = cmd_str.substring(6).trim();
		if(para_str != null && !para_str.equals(""))
		{
			if(para_str.endsWith(";"))
				para_str = para_str.substring(0,para_str.length() - 1);
			if(para_str != null && !para_str.equals(""))
			{
				repet_rate = Integer.parseInt(para_str);
			}
		}
		System.out.println("\r\nCheck Indexes key repetrate >" + repet_rate + "...\r\n");
		Statement stmt = connection.createStatement();
		stmt.execute("create temp table tmp_chk_idx(idx_name varchar(200),idx_key varchar(200),all_row_num bigint,distinct_num bigint);");
		// repet_rate is an int, so only digits are spliced into the block's comparison.
		String sql_str = "declare\r\n"
			+ "sql_str varchar(360);\r\n"
			+ "rec_num1 bigint;\r\n"
			+ "rec_num2 bigint;\r\n"
			+ "begin\r\n"
			+ "  for r in (select schema_name,table_name,index_name,keys from dba_schemas s,_DBA_TABLES t,_DBA_INDEXES i where s.schema_id=t.schema_id and t.table_id=i.table_id) loop\r\n"
			+ "    sql_str :=  'select count(*) from ' || r.schema_name || '.' || r.table_name || ';';\r\n"
			+ "    execute immediate sql_str into rec_num1;\r\n"
			+ "    if rec_num1 > 100 then \r\n"
			+ "       sql_str :=  'select count(*) from (select distinct '||r.keys||' from '||r.schema_name||'.'||r.table_name||');';\r\n"
			+ "       execute immediate sql_str into rec_num2;\r\n"
			+ "       if(rec_num1 > rec_num2 *" + repet_rate +") then\r\n"
			+ "          insert into tmp_chk_idx values(r.schema_name||'.'||r.table_name||'.'||r.index_name,r.keys,rec_num1,rec_num2);\r\n"
			+ "       end if;\r\n"
			+ "    end if;\r\n"
			+ "  end for;\r\n"
			+ "end;";
		// delaySQL is set before the block runs, so the temp table is dropped at the next
		// stopRsShow even if the block throws.
		delaySQL = "drop table tmp_chk_idx;";
		try
		{
			stmt.execute(sql_str);
		}
		finally
		{
			stmt.close();
		}
		
		currStmt = connection.createStatement();    	
		// The rows are read through currStmt, so stopRsShow closes that statement before the
		// delayed drop runs.
		currStmt.executeQuery("select * from tmp_chk_idx");
		ResultSet rs = currStmt.getResultSet();
		if(!(rs == null))
		{
			rsShow = new ResultShow(rs,scrWidth,scrHight);
			rsShow.displayNextLines();
		}
		delaySQL = "drop table tmp_chk_idx;";
		
	}
	
	/**
	 * Turns the server's SQL tracer on for "trace cost". main sends only commands that match
	 * ^TRACE +COST[ ;]*$ after upper-casing. substring(6) skips "trace ".
	 */
	private static void handleTrace(String cmd_str) throws SQLException
	{
		stopRsShow();
		boolean bok = false;
		String para_str = cmd_str.substring(6).trim();
		if(para_str != null && !para_str.equals(""))
		{
			if(para_str.endsWith(";"))
				para_str = para_str.substring(0,para_str.length() - 1);
			// Only COST is accepted. Any other parameter prints an unsupported-parameter message.
			if(para_str != null && para_str.equalsIgnoreCase("COST"))
			{
				bok = true;
			}
		}
		if(bok)
		{
			Statement stmt = connection.createStatement();
			stmt.execute("set sql_tracer on;");
			stmt.close();
			System.out.println("ok");
		}
		else
		{
			System.out.println("不支持此命令参数");
		}		
	}
	
	/**
	 * Turns the SQL tracer off for "untrace cost". substring(8) skips "untrace ", and as in
	 * handleTrace only COST is accepted.
	 */
	private static void handleUnTrace(String cmd_str) throws SQLException
	{
		stopRsShow();
		boolean bok = false;
		String para_str = cmd_str.substring(8).trim();
		if(para_str != null && !para_str.equals(""))
		{
			if(para_str.endsWith(";"))
				para_str = para_str.substring(0,para_str.length() - 1);
			if(para_str != null && para_str.equalsIgnoreCase("COST"))
			{
				bok = true;
			}
		}
		if(bok)
		{
			Statement stmt = connection.createStatement();
			stmt.execute("set sql_tracer off;");
			stmt.close();
			System.out.println("ok");
		}
		else
		{
			System.out.println("不支持此命令参数");
		}		
	}
	
	/**
	 * Loads the driver, then tries login up to login_cnt times and exits if every attempt fails.
	 * It then loops forever: prompt, read with readCmdStr, normalise, dispatch. Exit comes from
	 * "quit", "exit" or end of input. Each command runs inside one try, so a failure prints an
	 * error and the next prompt appears.
	 */
	public static void main(String[] args) 
	{		
		String cmd_str;
		String tmp,db_name;
		boolean ml_mode = false;		
		
		System.out.println("Beldelin V3.2");
		
		try 
		{
			Class.forName("com.beldelin.jdbc.Driver");
		} 
		catch (ClassNotFoundException e) 
		{		
			System.out.println(e.getMessage());
			System.exit(1);
		}			
		// args[0] is passed to login on the first attempt as the host/database part. Later
		// attempts pass null, so login prompts for both.
		if(args != null && args.length > 0) url = args[0];
		
		int i;
		int login_cnt = 2;
		String temp = Conf.getConf("login_cnt");
		
		if(temp != null)
		{			
			try
			{
				// A Conf value that is not a number is ignored, which keeps the default of 2.
				login_cnt = Integer.valueOf(temp);
			}
			catch(Exception e){}
		}
		i = 0;
		// With login_cnt 2, the first failure makes i 1 and prompts again; the second makes i 2
		// and exits.
		while(!login(i == 0?url:null))
		{
			System.out.println("Login database failed, please input again ...");
			i++;
			if(i == login_cnt)
			{
				System.out.println("Login database failed, system exit.");
				System.exit(1);
			}
		}
		
		// Console input uses the platform default charset, while scripts are read as GBK.
		InputStreamReader in = new InputStreamReader(System.in);
		while(true)
		{
			try
			{
				System.out.print(ml_mode ? "SQL>>" : "SQL>");
				cmd_str = readCmdStr(in);
				if(cmd_str == null) System.exit(0);
				int cmd_len = cmd_str.length();
				
				if(cmd_str.length() == 0)
				{
					continue;
				}
				// "/" repeats the last command; otherwise trailing line breaks are stripped
				if(cmd_str.endsWith("/"))
				{
					// With no earlier command, "/" is ignored.
					if(lastCmdStr != null)
					{
						cmd_str = lastCmdStr;
					}
					else
					{
						continue;
					}
				}
				else if(cmd_len > 1 && (cmd_str.charAt(cmd_len - 1) == '\r' || cmd_str.charAt(cmd_len - 1) == '\n'))
				{
					cmd_len--;
					while(cmd_len > 1 && (cmd_str.charAt(cmd_len - 1) == '\r' || cmd_str.charAt(cmd_len - 1) == '\n'))
					{
						cmd_len--;
					}					
					cmd_str = cmd_str.substring(0,cmd_len);
				}
				if(cmd_str.equalsIgnoreCase("quit") || cmd_str.equalsIgnoreCase("exit"))
				{
					System.exit(0);
				}
				// An earlier error may have cleared the connection. If reconnecting fails, the
				// message is printed and the command is still dispatched.
				if(connection == null)
				{
					connection = rebuildConnection();
					if(connection == null)
					{
						System.out.println("Error: connection invalid.");
					}					
				}
				// A blank line shows the next page of the current result, if any.
				if(cmd_str.equalsIgnoreCase("\n") || cmd_str.equalsIgnoreCase("\r\n"))
				{
					if(rsShow != null)
					{
						if(!rsShow.isOver())
							rsShow.displayNextLines();
					}
					else
					{
						System.out.println("");
					}
				}
				else if(cmd_str.endsWith("."))
				{
					if(rsShow != null)
					{
						rsShow.close();
					}
					rsShow = null;
					if(currStmt != null)
					{
						currStmt.close();
					}
				}
				else if(cmd_str.equals(">"))
				{
					// ml_mode changes only the prompt and whether the command text is echoed
					// before "go".
					ml_mode = false;
				}
				else if(cmd_str.equals(">>"))
				{
					ml_mode = true;
				}
				else if(cmd_str.startsWith("INFO ") || cmd_str.startsWith("info "))
				{
					handleInfo(cmd_str);
				}
				else if(cmd_str.startsWith("USE ") || cmd_str.startsWith("use "))
				{
					if(rsShow != null)
					{
						rsShow.close();
					}
					rsShow = null;
					if(currStmt != null)
					{
						currStmt.close();
					}					
					if(ml_mode)
					{
						System.out.println(cmd_str + "\r\ngo");
					}
					else
					{
						System.out.println("go");						
					}								
					// The catalog name is upper-cased with any ";" removed. For example "use
					// sales;" selects SALES.
					db_name = cmd_str.substring(4).trim().toUpperCase();
					if(db_name.endsWith(";")) db_name = db_name.substring(0, db_name.length() - 1);
					connection.setCatalog(db_name);
					if(ml_mode)
					{
						System.out.println("\r\nok");
					}
					else
					{
						System.out.println("\r\nok");						
					}	
				}
				else if(cmd_str.startsWith("SET ") || cmd_str.startsWith("set "))
				{
					handleSetup(cmd_str.substring(4).trim());
				}
				else if(cmd_str.startsWith("SHOW ") || cmd_str.startsWith("show "))
				{
					handleShow(cmd_str.substring(4).trim());
				}
				else if(cmd_str.startsWith("DISPLAY ") || cmd_str.startsWith("display ") || cmd_str.startsWith("D ") || cmd_str.startsWith("d "))
				{
					handleDisplay(cmd_str);
				}
				else if(cmd_str.startsWith("IMPORT") || cmd_str.startsWith("import"))
				{
					TableImport.importTable(connection,cmd_str);
				}
				else if(cmd_str.startsWith("HELP") || cmd_str.startsWith("help") || cmd_str.startsWith("?"))
				{
					HelpShow.showHelp(cmd_str);
				}
				else if(cmd_str.startsWith("<<"))
				{
					// "<< name" runs the named file as a script.
					tmp = cmd_str.substring(2).trim();
					execScriptFile(tmp);
				}
				else if(cmd_str.startsWith("chkidx") || cmd_str.startsWith("CHKIDX"))
				{
					chkIndexes(cmd_str);
				}
				else if(cmd_str.toUpperCase().matches("^TRACE[ ]+COST[ ;]*$"))
				{
					handleTrace(cmd_str);
				}
				else if(cmd_str.startsWith("UNTRACE ") || cmd_str.startsWith("untrace"))
				{
					handleUnTrace(cmd_str);
				}
				else if(cmd_str.startsWith("DESC ") || cmd_str.startsWith("desc "))
				{
					handleDesc(cmd_str);
				}
				else				
				{
					// Everything not matched above is SQL. It is echoed as "go", with the command
					// text first in multi-line mode.
					if(ml_mode)
					{
						System.out.println(cmd_str + "\r\ngo");
					}
					else
					{
						System.out.println("go");						
					}				
					handleQuery(cmd_str);
				}
			}
			catch(Exception e)
			{
				// An SQLException with code 50020 clears the connection, so the next command
				// reconnects through rebuildConnection. An IOException is reported as an invalid
				// connection. Other exceptions, such as NumberFormatException from a bad SET
				// WIDTH, print their message unless the connection is null.
				if(e instanceof SQLException)
				{
					SQLException e1 = (SQLException)e;
					if(e1.getErrorCode() == 50020)
					{
						connection = null;
						System.out.println("Error: connection invalid.");
					}
					else
					{					
						System.out.println("Error: " + e.getMessage());
					}
				}
				else if(e instanceof IOException)
				{
					System.out.println("Error: connection invalid.");
				}
				else
				{
					if(connection == null)
					{
						System.out.println("Error: connection invalid.");
					}
					else
					{					
						System.out.println("Error: " + e.getMessage());
					}
				}
			}
		}
	}
}
