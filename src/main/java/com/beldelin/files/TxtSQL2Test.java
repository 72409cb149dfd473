/*
 * Treats every file under res/txt_2 as one test case and runs it as a script on a fresh
 * connection. Lines build up a statement until a "/" line; the next meaningful line then either
 * starts a marked block (Result, Print, Exception or Clean) that checks or follows the statement,
 * or runs it plainly and starts the next one. Any marked block is read up to a line of at least
 * three '<', END and at least three '>'. Progress and failures go to a per-configuration log file
 * that beforeClass opens and afterClass closes. When a file finishes or fails, closeIn runs the
 * next Clean block left in it before the connection is closed.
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

/**
 * 指定文件夹中的所有文件为输入文件，文件内容可以包括以下形式的SQL语句：
 * 1. / 分隔的SQL语句
 * 2. sleep X; 表示休眠X分钟
 *
 */
@RunWith(ParameterizedWithMethodName2.class)
public class TxtSQL2Test {
	/**
	 * Keyed by getConfName, so writeLog and afterClass find a stream only when the name matches
	 * the one used in beforeClass.
	 */
	private static final Map<String, OutputStream> map = new HashMap<String, OutputStream>();
	private static final String RES_PATH = "res/txt_2/";
	private static final String CHAR_SET = "UTF8";
	private static final String SLEEP_FLAG = "sleep";
	/**
	 * One minute in milliseconds; "sleep 2" waits 2 × 60000 = 120000 ms.
	 */
	private static final int TIME_UNIT = 1000 * 60;
	private static final String RN = System.getProperty("line.separator");
	private String path;
	private BufferedReader in;

	/**
	 * The file is opened as UTF-8 here, and it stays open across testParams until closeIn closes
	 * it.
	 */
	public TxtSQL2Test(String path) throws UnsupportedEncodingException, FileNotFoundException {
		this.path = path;
		in = new BufferedReader(new InputStreamReader(new FileInputStream(path), CHAR_SET));
	}

	/**
	 * Falls back to a fixed default label when PlateformExcel.HTDL holds no value, so log names
	 * and map keys are never null.
	 */
	private static String getConfName(){
		String s = PlateformExcel.HTDL.get();
		if(s == null)s = "本地验证测试";
		return s;
	}

	/**
	 * Synchronized so that lines from concurrent writers do not interleave; each line is written
	 * as UTF-8 with the platform separator and also echoed to stdout.
	 */
	private static synchronized void writeLog(String str) throws UnsupportedEncodingException, IOException{
		map.get(getConfName()).write((str + RN).getBytes("utf-8"));
		System.out.println(str);
	}

	@BeforeClass
	public static void beforeClass() throws Exception{
		String fn = getConfName();
		String ts = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// The file is opened in append mode in the working directory, with a timestamp to the
		// second, so runs in different seconds write to different files.
		String p = "./TxtSQLTest2_" + ts + "_" + fn + ".log";
		OutputStream os = new FileOutputStream(p, true);
		map.put(fn, os);
	}

	@AfterClass
	public static void afterClass() throws Exception{
		OutputStream os = map.get(getConfName());
		if(os != null) os.close();
	}

	/**
	 * Reads forward from wherever testParams stopped to the next Clean START marker and runs that
	 * block, so a script that fails partway still runs its next cleanup. After a complete run the
	 * reader is already at the end and only gets closed.
	 */
	private void closeIn(Connection conn){
		String sql = "";
		Statement stmt = null;
		try{
			while ((sql = in.readLine()) != null && !sql.matches("^\\s*\\>+ *Clean START *\\<+\\s*$"));
			// no Clean block left in the file
			if(sql == null) return;
			StringBuffer rst = new StringBuffer();
			while ((sql = in.readLine()) != null && !sql.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
				rst.append(sql + RN);
			}
			// Any failure here, including a null conn, falls into the empty catch, so cleanup can
			// never hide the test's own result.
			exeClean(conn, rst.toString());
		}catch(Exception e){
			// clean-up failures are ignored
		}finally{
			try{
				in.close();
				if(stmt != null) stmt.close();
			}catch(IOException e){
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 0x493E0 is 300000 ms, so the whole file must finish within five minutes, including any sleep
	 * lines.
	 */
	@Test(timeout = 0x493E0)
	public void testParams() throws Exception {
		Connection conn = null;
		String line = "";
		StringBuffer sql = new StringBuffer();
		String next = "";
		try{
			conn = DBUtils.getConn(Const.SYNTAX);
			StringBuffer rst = new StringBuffer();
			writeLog(path + " 执行开始。。。。");
			while ((line = in.readLine()) != null) {
				if(line.trim().startsWith("//") || line.trim().startsWith("--") || line.matches("^/\\*.*\\*/$")) continue;
				// A statement runs only once a "/" line closes it; any text after the last "/" is
				// never executed.
				if(line.trim().equals("/")){
					// Skips blank, extra "/" and comment lines so that the next real line decides
					// how the buffered statement is handled.
					while((next = in.readLine()) != null){
						if(next.trim().length() == 0 || next.trim().equals("/") || next.trim().startsWith("--") 
								|| next.trim().startsWith("//") || next.trim().matches("^/\\*.*\\*/$")) continue;
						break;
					}
					if(next != null){
						// Example: "select 1", "/", ">> Result START <<", "1", "<<< END >>>"
						// buffers the select, collects "1" as the expected CSV, and checks it with
						// exeResult.
						if(next.matches("^\\s*\\>+ *Result START *\\<+\\s*$")){
							rst = new StringBuffer();
							while ((next = in.readLine()) != null && !next.trim().matches("^\\s*\\<{3,} *END *\\>{3,}\\s*$")){
								rst.append(next + RN);
							}
							if(!sql.toString().isEmpty()){
								exeResult(conn, sql.toString(), rst.toString());
								sql = new StringBuffer();
							}
						}else
						if(next.matches("^\\s*\\>+ *Print START *\\<+\\s*$")){
							rst = new StringBuffer();
							while ((next = in.readLine()) != null && !next.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
								rst.append(next + RN);
							}
							if(!sql.toString().isEmpty()){
								exePrint(conn, sql.toString(), rst.toString());
								sql = new StringBuffer();
							}
						}else
						if(next.matches("^\\s*\\>+ *Exception START *\\<+\\s*$")){
							rst = new StringBuffer();
							while ((next = in.readLine()) != null && !next.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
								rst.append(next + RN);
							}
							if(!sql.toString().isEmpty()){
								exeException(conn, sql.toString(), rst.toString());
								sql = new StringBuffer();
							}
						}else
						if(next.matches("^\\s*\\>+ *Clean START *\\<+\\s*$")){
							//执行上一段SQL
							if(!sql.toString().isEmpty()){
								exe(conn, sql.toString());
								sql = new StringBuffer();
							}
							// The Clean body is run without a preceding statement, and the SQL
							// before it has already run through exe.
							StringBuffer rst1 = new StringBuffer();
							while ((next = in.readLine()) != null && !next.trim().matches("\\s*^\\<{3,} *END *\\>{3,}\\s*$")){
								rst1.append(next + RN);
							}
							exeClean(conn, rst1.toString());
						}else{
							// An unmarked line means the buffered statement is plain SQL; it is
							// run first, and then this line starts the next buffer.
							if(!sql.toString().isEmpty()){
								exe(conn, sql.toString());
								sql = new StringBuffer();
							}
							sql.append(next).append(RN);
						}
					}else{
						// Reaching the end of the file right after a "/" still runs the pending
						// statement.
						if(!sql.toString().isEmpty()) exe(conn, sql.toString());
						break;
					}
				}else{
					sql.append(line).append(RN);
				}
			}
			writeLog(path + " 执行完成。");
		}catch(Exception e){
			StringWriter w = new StringWriter();
			e.printStackTrace(new PrintWriter(w));
			// The full stack trace goes to the log before the exception is rethrown, so the log
			// keeps the failure even when the runner shows less.
			writeLog(path + " 执行完成。失败：" + e.getMessage() + RN + w.toString());
			if(e instanceof SQLException)
				throw new MySQLException((SQLException)e, sql.toString());
			throw e;
		}finally{
			// Cleanup runs first while conn is still open, and only then is the connection closed.
			closeIn(conn);
			DBUtils.close(conn);
		}
	}

	private void exe(Connection conn, String sql) throws SQLException{
		sql = sql.trim();
		if(sql.length() == 0) return;
		// "sleep 3;" loses its trailing ";", splits on whitespace, and takes the second token "3"
		// as minutes; the check ignores case.
		if(sql.toLowerCase().startsWith(SLEEP_FLAG)){
			if(sql.endsWith(";")){
				sql = sql.substring(0, sql.length()-1);
			}
			int time = Integer.parseInt(sql.split("\\s")[1]);
			try {
				Thread.sleep(time * TIME_UNIT);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before failing, so callers can still see that the
				// thread was interrupted.
				Thread.currentThread().interrupt();
				throw new IllegalStateException("sleep interrupted", e);
			}
		}else{
			PreparedStatement stm = conn.prepareStatement(sql);
			stm.execute();
			DBUtils.close(stm);
		}
	}
	
	/**
	 * Captures server messages through the handler, so conn must be a com.beldelin.jdbc.Connection.
	 * The expected text is trimmed, and messages are joined with the line separator.
	 */
	private void exePrint(Connection conn, String sql, String rst) throws SQLException{
		sql = sql.trim();
		if(sql.length() == 0) return;
		SendMsg sm = new SendMsg();
		((com.beldelin.jdbc.Connection)conn).setMessageHandler(sm);
		PreparedStatement stm = conn.prepareStatement(sql);
		stm.execute();
		DBUtils.close(stm);
		// If the server sends no message, getMsg returns null, which cannot equal the trimmed
		// expected text.
		Assert.assertEquals("exePrint出错，SQL:[" + sql + "]" + RN, rst.trim(), sm.getMsg());
		((com.beldelin.jdbc.Connection)conn).setMessageHandler(null);
	}
	
	private void exeResult(Connection conn, String sql, String rst) throws SQLException, IOException{
		sql = sql.trim();
		if(sql.length() == 0) return;
		PreparedStatement stm = conn.prepareStatement(sql);
		boolean is_qry = stm.execute();
		// The expected block is read as CSV, one list per record; a SQL NULL is written as #NULL#.
		List<List<String>> l = parseCSV(rst);
		if(is_qry){
			ResultSet rs = stm.getResultSet();
			int cnt = 0;
			String v = null;
			while(rs.next()){
				// Checked before each row is read, so a result with more rows than expected fails
				// on the first extra row.
				Assert.assertTrue("exeResult出错，返回数据行数比预期的大，SQL:[" + sql + "]" + RN, cnt < l.size());
				// The column count is compared with the width of the first expected row only.
				Assert.assertEquals("exeResult出错，返回数据列数和预期不一致，SQL:[" + sql + "]" + RN, l.get(0).size(), rs.getMetaData().getColumnCount());
				for(int i=0; i<l.get(0).size(); i++){
					v = rs.getString(i+1);
					if(v == null)
						Assert.assertEquals("exeResult出错，SQL:[" + sql + "]" + RN, l.get(cnt).get(i), "#NULL#");
					else
						Assert.assertEquals("exeResult出错，SQL:[" + sql + "]" + RN, l.get(cnt).get(i), rs.getString(i+1));
				}
				cnt ++;
			}
			// Catches results with fewer rows than expected; an empty expected block passes only
			// when the query returns no rows.
			Assert.assertEquals("exeResult出错，返回数据行数比预期的小，SQL:[" + sql + "]" + RN, l.size(), cnt);
			DBUtils.close(rs);
		}else{
			int cnt = stm.getUpdateCount();
			// For non-query statements, the expected block must be a single cell that holds the
			// update count, for example "3" when three rows change.
			Assert.assertEquals("exeResult出错，（预想行数应该为1）SQL:[" + sql + "]" + RN, 1, l.size());
			Assert.assertEquals("exeResult出错，（预想列数应该为1）SQL:[" + sql + "]" + RN, 1, l.get(0).size());
			Assert.assertEquals("exeResult出错，预想更新行更新数错误，SQL:[" + sql + "]" + RN, l.get(0).get(0), String.valueOf(cnt));
		}
		DBUtils.close(stm);
	}

	private void exeException(Connection conn,String sql, String exp){
		sql = sql.trim();
		if(sql.length() == 0) return;
        PreparedStatement stm = null;
		try{
            stm = conn.prepareStatement(sql);
            stm.execute();
            // Assert.fail throws an AssertionError, which the SQLException catch below does not
            // catch, so it reaches the test.
            Assert.fail("exeException出错，SQL:[" + sql + "]" + RN + "Not throw SQLException!!!");
        } catch (SQLException e) {
   	    	// The match is exact: the trimmed expected text must equal the driver's message.
   	    	Assert.assertEquals("exeException出错，SQL:[" + sql + "]" + RN, exp.trim(), e.getMessage());
		}finally{
			DBUtils.close(stm);
		}
	}

	private void exeClean(Connection conn, String sql) throws IOException{
		BufferedReader br = new BufferedReader(
				new StringReader(sql));
		String line = null;
		Statement stmt = null;
		try{
			stmt = conn.createStatement();
		    // Each line runs as a separate statement, and only lines that start with drop or
		    // truncate in any case, with no leading spaces, are run; the first SQLException stops
		    // the remaining lines.
		    while ((line = br.readLine())!= null){
		    	if(line.toLowerCase().startsWith("drop") ||  line.toLowerCase().startsWith("truncate"))
		    		stmt.execute(line);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			DBUtils.close(stmt);
		}
	}

	private List<List<String>> parseCSV(String str) throws IOException{
		CsvReader cr = CsvReader.parse(str.trim());
		List<List<String>> l = new ArrayList<List<String>>();
		while(cr.readRecord()){
			List<String> cl = new ArrayList<String>();
			for(int i=0; i<cr.getColumnCount(); i++){
				cl.add(cr.get(i));
			}
			l.add(cl);
		}
		return l;
	}
	@Parameterized.Parameters
	public static List<String[]> getParams(){
		File fp = null;
		try{
			// Recursively collects every file under this folder, one path per case, and a missing
			// folder yields no cases.
			fp = new File(System.getProperty("user.dir") + "/" + RES_PATH);
		}catch(Exception e){
			fp = new File(RES_PATH);
		}
		List<String[]> list = new ArrayList<String[]>();
		addParam(fp, list);
		return list;
	}
	private static void addParam(File f, List<String[]> list){
		if(f == null || !f.exists()) return;
		if(!f.isFile()){
			// getMethodNames walks the same tree the same way, so names match paths by index as
			// long as listFiles returns the same order on both calls.
			for(File ff : f.listFiles()){
				addParam(ff, list);
			}
		}else{
			list.add(new String[]{f.getPath()});
		}
	}
	
	private static void addMethod(File f, List<String> list, int s_idx){
		if(f == null || !f.exists()) return;
		if(!f.isFile()){
			for(File ff : f.listFiles()){
				addMethod(ff, list, s_idx);
			}
		}else{
			String ph = f.getPath();
			// A path no longer than the prefix, such as a root that is itself a file, is kept
			// whole.
			if(s_idx >= ph.length()){
				list.add(ph);
			}else{
				list.add(ph.substring(s_idx));
			}
		}
	}

	@ParameterizedWithMethodName2.MethodNames
	public static List<String> getMethodNames(){
		File fp = null;
		try{
			fp = new File(System.getProperty("user.dir") + "/" + RES_PATH);
		}catch(Exception e){
			fp = new File(RES_PATH);
		}
		// Example: a root of "/home/u/res/txt_2" gives 17 + 1 = 18, so "/home/u/res/txt_2/a/b.sql"
		// becomes "a/b.sql".
		int LL = fp.getPath().length() + 1;//删除文件夹路径
		List<String> list = new ArrayList<String>();
		addMethod(fp, list, LL);
		return list;
	}
	
	/**
	 * Stores the server messages for exePrint, joined by the line separator; it stays null until
	 * the first message arrives.
	 */
	private static final class SendMsg implements MessageHandler{
		
		private StringBuffer sb = null;
		
		public void handleMessage(String msg) {
			if(sb == null){
				sb = new StringBuffer();
				sb.append(msg);
			}else{
				sb.append(RN + msg);
			}
		}
		
		public String getMsg(){
			return sb!=null ? sb.toString() : null;
		}
	}
}
