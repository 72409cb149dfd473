/*
 * Runs each file under res/txt/ as one parameterized JUnit case. testParams reads the file line by
 * line and collects SQL until a line holding only "/". The block after that line decides how the
 * collected SQL is checked: Result compares rows or update counts with CSV, Print compares driver
 * messages, Exception compares the SQLException message, and Clean runs drop/truncate lines.
 * getParams and getMethodNames walk the same directory to build the case parameters and names. A
 * static map, keyed by configuration name, holds one append-mode log stream that beforeClass opens
 * and afterClass closes; writeLog relies on that entry existing.
 */
package com.beldelin.files;

import com.beldelin.common.Const;
import com.beldelin.common.CsvReader;
import com.beldelin.common.DBUtils;
import com.beldelin.common.MySQLException;
import com.beldelin.common.PlateformExcel;
import com.beldelin.jdbc.MessageHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(value = ParameterizedWithMethodName.class)
public class TxtSQLTest {
	
	/**
	 * Keyed by getConfName(); writeLog and afterClass find the stream only if the name is the same
	 * as when beforeClass stored it.
	 */
	private static final Map<String,OutputStream> map = new HashMap<String, OutputStream>();
	
	private static final String RES_PATH = "res/txt/";
	private static final String CHAR_SET = "UTF8";
	private static final String SLEEP_FLAG = "sleep";
	/**
	 * Milliseconds per minute, so a script line "sleep 2" waits 120000 ms.
	 */
	private static final int TIME_UNIT = 1000 * 60;//分钟
	
	private static final String RN =  System.getProperty("line.separator");
	
	private String path;
	/**
	 * Opened in the constructor and shared by testParams and closeIn, so closeIn reads on from
	 * wherever testParams stopped.
	 */
	private BufferedReader in;

	public TxtSQLTest(String path) throws UnsupportedEncodingException, FileNotFoundException {
		super();
		this.path = path;
		in = new BufferedReader(new InputStreamReader(new FileInputStream(path),CHAR_SET));
	}
	
	/**
	 * The same name is both the map key and part of the log file name; the fixed fallback is used
	 * when PlateformExcel.HTDL holds null.
	 */
	private static String getConfName(){
		String s = PlateformExcel.HTDL.get();
		if(s == null){
			s = "本地验证测试";
		}
		return s;
	}
	
	/**
	 * Synchronized so concurrent cases write whole lines; each line is written as UTF-8 with the
	 * platform line separator and echoed to stdout.
	 */
	private static synchronized void writeLog(String s) throws UnsupportedEncodingException, IOException{
		map.get(getConfName()).write((s + RN).getBytes("utf-8"));
		System.out.println(s);
	}
	
	@BeforeClass
	public static void beforeClass() throws Exception{
		String confName = TxtSQLTest.getConfName();
		String t = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// Produces, for example, ./TxtSQLTest_<14-digit timestamp>_<confName>.log, opened for
		// appending.
		String p = "./TxtSQLTest_" + t + "_" + confName + ".log";
		OutputStream out = new FileOutputStream(p,true);
		map.put(confName, out);
	}
	
	@AfterClass
	public static void afterClass() throws Exception{
		OutputStream out = map.get(TxtSQLTest.getConfName()); 
		if(out != null){
			out.close();
		}
	}
	
	/**
	 * Runs after testParams ends, whether it succeeded or threw: scans the remaining lines for the
	 * next Clean block, executes only that first one, and then closes the reader.
	 */
	private void closeIn(Connection conn){
		String next = null;
		Statement stm = null;
		try{
			while((next = in.readLine()) != null){
				//清空表,强制执行
				if(next.matches("^\\s*\\>+ *Clean START *\\<+\\s*$")){
					StringBuffer cleanSql = new StringBuffer();
					while((next = in.readLine()) != null && !next.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
						cleanSql.append(next + RN);
					}
					exeClean(conn, cleanSql.toString());
					break;
				}
			}
		}catch(Exception e){
		}finally{
			try {
				in.close();
				if(stm != null){
					stm.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The 300000 ms (five minute) limit covers the whole script, including any sleep statements.
	 */
	@Test(timeout = 300000L)
	public void testParams() throws Exception {
		Connection conn = null;
		// Collects statement text until a "/" line, is reset after each execution, and is attached
		// to MySQLException when a SQLException escapes.
		StringBuffer sql = new StringBuffer();
		try {
			conn = DBUtils.getConn(Const.SYNTAX);
			writeLog(path + " 执行开始。。。。");
			String line = "";
			String next = "";
			StringBuffer rst = new StringBuffer();
			outter:
			while((line = in.readLine()) != null){
				if(line.trim().startsWith("//") || line.trim().startsWith("--") || line.matches("^/\\*.*\\*/$")){
					continue;
				}else if(line.trim().equals("/")){
					// Skips blank lines, repeated "/" lines and comments to find the line that
					// decides what follows.
					while((next = in.readLine()) != null && (next.trim().length() == 0 || next.trim().equals("/") || next.trim().startsWith("--") || next.trim().startsWith("//") ||  next.trim().matches("^/\\*.*\\*/$"))){
					}
					if(next != null){
						if(next.matches("^\\s*\\>+ *Result START *\\<+\\s*$")){
							rst = new StringBuffer();
							while((next = in.readLine()) != null && !next.trim().matches("^\\s*\\<{3,} *END *\\>{3,}\\s*$")){
								rst.append(next + RN);
							}
							//执行数据库交互
							if(!sql.toString().isEmpty()){
								// A Result block with no pending SQL is read and discarded.
								exeResult(conn,sql.toString(),rst.toString());
								sql = new StringBuffer();
							}
						}else if(next.matches("^\\s*\\>+ *Print START *\\<+\\s*$")){
							rst = new StringBuffer();
							while((next = in.readLine()) != null && !next.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
								rst.append(next + RN);
							}
							//执行数据库交互
							if(!sql.toString().isEmpty()){
								exePrint(conn,sql.toString(),rst.toString());
								sql = new StringBuffer();
							}
						}else if(next.matches("^\\s*\\>+ *Exception START *\\<+\\s*$")){
							rst = new StringBuffer();
							while((next = in.readLine()) != null && !next.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
								rst.append(next + RN);
							}
							//执行数据库交互
							if(!sql.toString().isEmpty()){
								exeException(conn,sql.toString(),rst.toString());
								sql = new StringBuffer();
							}
						}else if(next.matches("^\\s*\\>+ *Clean START *\\<+\\s*$")){
							if(!sql.toString().isEmpty()){
								// Pending SQL runs first, so it executes before the tables are
								// cleaned.
								exe(conn,sql.toString());
								sql = new StringBuffer();
							}
							StringBuffer cleanSql = new StringBuffer();
							while((next = in.readLine()) != null && !next.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
								cleanSql.append(next + RN);
							}
							exeClean(conn, cleanSql.toString());
						}else{
							//执行上一个sql
							if(!sql.toString().isEmpty()){
								// Any other line runs the pending statement unchecked and starts a
								// new buffer; for "insert ...;" then "/" then "select ...", the
								// insert goes through exe and the select becomes the new pending
								// text.
								exe(conn,sql.toString());
								sql = new StringBuffer();
							}
							sql.append(next + RN);
						}
					}else{
						// End of file right after "/": run what is pending and stop. Text after
						// the last "/" line is not executed, because the outer loop ends without
						// running it.
						if(!sql.toString().isEmpty()){
							exe(conn,sql.toString());
						}
						break outter;
					}
				}else{
					sql.append(line + RN);
				}
			}
			writeLog(path + " 执行完成。");
		} catch (Exception e) {
			Writer w = new StringWriter();
			e.printStackTrace(new PrintWriter(w));
			writeLog(path + " 执行完成。失败：" + e.getMessage() + RN + w.toString());
			// The SQL buffer is passed along so the failing statement appears in the error; other
			// exceptions are rethrown unchanged.
			if(e instanceof SQLException){
				throw new MySQLException((SQLException)e,sql.toString());
			}else{
				throw e;
			}
		}finally{
			// Must run before the connection closes, because the Clean block it finds executes on
			// conn.
			closeIn(conn);
			DBUtils.close(conn);
		}
	}
	
	/**
	 * Text that starts with "sleep" (any case) pauses instead of running. For "sleep 2;" the ";"
	 * is removed, the text is split into "sleep" and "2", and the thread sleeps 2 * 60000 ms. Any
	 * other text runs as one prepared statement, and its result is ignored.
	 */
	private void exe(Connection conn,String sql) throws SQLException{
		sql = sql.trim();
		if(sql.length() == 0){
			return;
		}
		//是否为sleep语句
		if(sql.toLowerCase().startsWith(SLEEP_FLAG)){
			if(sql.endsWith(";")){
				sql = sql.substring(0, sql.length() - 1);
			}
			// The text is split on single whitespace characters, so the minutes must follow
			// exactly one space. With two spaces token 1 is empty and parseInt throws
			// NumberFormatException.
			int time = Integer.parseInt(sql.split("\\s")[1]);
			try {
				Thread.sleep(time * TIME_UNIT);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before turning the interruption into an unchecked
				// failure.
				Thread.currentThread().interrupt();
				throw new IllegalStateException("sleep interrupted", e);
			}
			return;
		}else{
			PreparedStatement stm = conn.prepareStatement(sql);
			stm.execute();
			DBUtils.close(stm);
		}
	}
	
	/**
	 * The cast requires conn to be com.beldelin.jdbc.Connection. All messages received while the
	 * statement runs are joined and compared with the trimmed expected text. If no message
	 * arrives, getMsg returns null, which fails even against an empty block.
	 */
	private void exePrint(Connection conn,String sql,String rst) throws SQLException{
		sql = sql.trim();
		if(sql.length() == 0){
			return;
		}
		final SendMsg sm = new SendMsg();
		((com.beldelin.jdbc.Connection)conn).setMessageHandler(sm);
		PreparedStatement stm = conn.prepareStatement(sql);
		stm.execute();
		DBUtils.close(stm);
		Assert.assertEquals("exePrint出错，SQL:[" + sql + "]" + RN, rst.trim(), sm.getMsg());
		((com.beldelin.jdbc.Connection)conn).setMessageHandler(null);
	}
	
	/**
	 * For a query, each row is compared column by column as strings with the CSV, and SQL NULL
	 * must be written as #NULL#. For an update, the CSV must be a single cell holding the count,
	 * such as "3".
	 */
	private void exeResult(Connection conn,String sql,String rst) throws SQLException, IOException{
		sql = sql.trim();
		if(sql.length() == 0){
			return;
		}
		PreparedStatement stm = conn.prepareStatement(sql);
		boolean is_qry = stm.execute();
		List<List<String>> l = parseCSV(rst);
		if(is_qry){
			ResultSet rs = stm.getResultSet();
			int cnt = 0;
			String v = null;
			while(rs.next()){
				// Checked before comparing, so an extra row fails here instead of raising an index
				// error.
				Assert.assertTrue("exeResult出错，返回数据行数比预期的大，SQL:[" + sql + "]" + RN,cnt < l.size());
				// Every returned row is checked against the width of the first CSV row.
				Assert.assertEquals("exeResult出错，返回数据列数和预期不一致，SQL:[" + sql + "]" + RN, l.get(0).size(), rs.getMetaData().getColumnCount());
				for (int i = 0; i < l.get(0).size(); i++) {
					v = rs.getString(i+1);
					if(v == null){
						Assert.assertEquals("exeResult出错，SQL:[" + sql + "]" + RN,l.get(cnt).get(i),"#NULL#");
					}else{
						Assert.assertEquals("exeResult出错，SQL:[" + sql + "]" + RN,l.get(cnt).get(i),rs.getString(i+1));
					}
				}
				cnt++;
			}
			// Catches the case where the result set ends before the expected rows do.
			Assert.assertEquals("exeResult出错，返回数据行数比预期的小，SQL:[" + sql + "]" + RN, l.size(), cnt);
			DBUtils.close(rs);
		}else{
			int cnt = stm.getUpdateCount();
			Assert.assertEquals("exeResult出错，（预想行数应该为1）SQL:[" + sql + "]" + RN ,1,l.size());
			Assert.assertEquals("exeResult出错，（预想列数应该为1）SQL:[" + sql + "]" + RN ,1,l.get(0).size());
			Assert.assertEquals("exeResult出错，预想更新行更新数错误，SQL:[" + sql + "]" + RN, l.get(0).get(0), String.valueOf(cnt));
		}
		DBUtils.close(stm);
	}
	
	/**
	 * Assert.fail throws AssertionError, not SQLException, so a statement that succeeds escapes
	 * the catch and fails the test. A thrown message must equal the trimmed expected text exactly.
	 */
	private void exeException(Connection conn,String sql,String exp){
		sql = sql.trim();
		if(sql.length() == 0){
			return;
		}
		PreparedStatement stm = null;
		try {
			stm = conn.prepareStatement(sql);
			stm.execute();
			Assert.fail("exeException出错，SQL:[" + sql + "]" + RN + "Not throw SQLException!!!");
		} catch (SQLException e) {
			Assert.assertEquals("exeException出错，SQL:[" + sql + "]" + RN, exp.trim(), e.getMessage());
		}finally{
			DBUtils.close(stm);
		}
	}
	
	/**
	 * Only lines beginning with "drop" or "truncate" (any case, no leading whitespace) run, each
	 * as its own statement. A SQLException is printed, not rethrown, so cleanup errors never fail
	 * the case.
	 */
	private void exeClean(Connection conn,String sql) throws IOException{
		BufferedReader br = new BufferedReader(new StringReader(sql));
		String line = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			while((line = br.readLine()) != null){
				if(line.toLowerCase().startsWith("drop") || line.toLowerCase().startsWith("truncate")){
					stmt.execute(line);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			DBUtils.close(stmt);
		}
	}
	
	private List<List<String>> parseCSV(String str) throws IOException{
		// The expected block is trimmed first, so its surrounding line breaks are not passed to
		// the parser.
		CsvReader cr = CsvReader.parse(str.trim());
		List<List<String>> l = new ArrayList<List<String>>();
		List<String> cl = null;
		while(cr.readRecord()){
			cl = new ArrayList<String>();
			for (int i = 0; i < cr.getColumnCount(); i++) {
				cl.add(cr.get(i));
			}
			l.add(cl);
		}
		return l;
	}
	
	@Parameterized.Parameters
	public static List<String[]> getParams() {
		File fp = null;
		try{
			// Resolved against the working directory; the relative path is used only if building
			// that path throws.
			fp = new File(System.getProperty("user.dir") + "/" + RES_PATH);
		}catch(Exception e){
			fp = new File(RES_PATH);
		}
		List<String[]> list = new ArrayList<String[]>();
		addParam(fp, list);
		return list;
	}

	/**
	 * Recurses through directories and adds one single-element array per regular file. A missing
	 * root gives an empty list.
	 */
	private static void addParam(File f,List<String[]> list){
		if(f == null || !f.exists()){
			return;
		}
		if(!f.isFile()){
			for (File ff : f.listFiles()) {
				addParam(ff,list);
			}
		}else{
			list.add(new String[]{ f.getPath() });
		}
	}
	
	/**
	 * Walks the tree the same way as addParam but strips the first s_idx characters. With root
	 * "/w/res/txt" (length 10, so s_idx 11), "/w/res/txt/a/b.sql" becomes "a/b.sql".
	 */
	private static void addMethod(File f,List<String> list,int s_idx){
		if(f == null || !f.exists()){
			return;
		}
		if(!f.isFile()){
			for (File ff : f.listFiles()) {
				addMethod(ff,list,s_idx);
			}
		}else{
			String ph = f.getPath();
			if(s_idx >= ph.length()){
				list.add(ph);
			}else{
				list.add(ph.substring(s_idx));
			}
		}
	}
	
	@ParameterizedWithMethodName.MethodNames
	public static List<String> getMethodNames(){
		File fp = null;
		try{
			fp = new File(System.getProperty("user.dir") + "/" + RES_PATH);
		}catch(Exception e){
			fp = new File(RES_PATH);
		}
		// The +1 also drops the separator after the root.
		int LL = fp.getPath().length()+1;
		List<String> list = new ArrayList<String>();
		addMethod(fp, list,LL);
		return list;
	}
	
	/**
	 * Joins messages with the line separator; the buffer stays null until the first message, so
	 * getMsg can return null.
	 */
	private static final class SendMsg implements MessageHandler{
		
		private StringBuffer sb = null;
		
		@Override
		public void handleMessage(String msg) {
			if(sb == null){
				sb = new StringBuffer();
				sb.append(msg);
			}else{
				sb.append(RN + msg);
			}
		}
		
		public String getMsg(){
			return sb != null ? sb.toString() : null;
		}
		
	}
	
}
