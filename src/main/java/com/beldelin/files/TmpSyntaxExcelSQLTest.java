/*
 * Drives the rows of syntax.xlsx in the tmp_excel folder through ExcelTestBase.testParams over a
 * connection obtained with Const.SYNTAX, the same flow as the excel-folder syntax test. Console
 * markers in the static block, getParams, getMethodNames and testParams print when each step runs.
 * Because the lists are loaded during class initialization, they are filled before either list
 * method returns them.
 */
package com.beldelin.files;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(ParameterizedWithMethodName.class)
public class TmpSyntaxExcelSQLTest {
	private static Connection conn = null;
	private static final String FILE_NAME = "syntax.xlsx";
	private static final String EXCEL_PATH = "tmp_excel";
	private static final List<String> M_LIST = new ArrayList<String>();
	private static final List<Object[]> P_LIST = new ArrayList<Object[]>();
	static {
		// These prints bracket the load, so the console shows whether class initialization comes
		// before or after the runner's list calls.
		System.out.println("--static-----CCCCCCCCCCCC------------");
		ExcelTestBase.loadExcel(M_LIST, P_LIST, EXCEL_PATH, FILE_NAME);
		System.out.println("--static-----dddddddddd------------");
	}

	private Boolean is_file;
	private String str;

	public TmpSyntaxExcelSQLTest(Boolean file, String str){
		is_file = file;
		this.str = str;
	}

	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.SYNTAX);
	}

	@AfterClass
	public static void afterClass(){
		DBUtils.close(conn);
	}

	@Test
	public void testParams() throws Exception {
		// Printed once per row, which separates each case's output on the console.
		System.out.println("-------------------");
		ExcelTestBase.testParams(EXCEL_PATH, conn, str, is_file);
	}

	@Parameterized.Parameters
	public static List<Object[]> getParams() {
		System.out.println("--getParams()-----aaaaaaaaaaaaaaaaa------------");
		return P_LIST;
	}
	@ParameterizedWithMethodName.MethodNames
	public static List<String> getMethodNames(){
		System.out.println("--getMethodNames()-----bbbbbbbbbbbbbbbbb------------");
		return M_LIST;
	}

}
