/*
 * A JUnit parameterized test that loads the same bug.xlsx cases as BugExcelSQLTest. It runs them
 * against the class-level connection opened for Const.OTHER. The static initializer fills M_LIST
 * and P_LIST, and the runner builds one instance per P_LIST row and names it from the M_LIST entry
 * at the same index.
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

/**
 * 通过EXCEl 的方式书写bug单的SQL
 * 
 */
@RunWith(ParameterizedWithMethodName.class)
public class OtherExcelSQLTest {
    /**
     * Reads the same res/excel/bug.xlsx as BugExcelSQLTest but runs every case on the connection
     * DBUtils.getConn(Const.OTHER) returns.
     */
    private static Connection conn = null;
    
    private static final String FILE_NAME = "bug.xlsx";
    
    private static final String EXCEL_PATH = "excel";
    
    private static final List<String> M_LIST = new ArrayList<String>();

    private static final List<Object[]> P_LIST = new ArrayList<Object[]>();

    static {
        // Runs before the runner calls getParams. A missing spreadsheet leaves both lists empty,
        // so no case runs.
        ExcelTestBase.loadExcel(M_LIST, P_LIST, EXCEL_PATH, FILE_NAME);
    }

    /**
     * Argument order matches each Object[] from ExcelTestBase.loadExcel: the IS_FILE flag first,
     * then the 内容 text.
     */
    public OtherExcelSQLTest(Boolean b, String str) {
        is_file = b;
        this.str = str;
    }

    @BeforeClass
    public static void beforeClass() {
        conn = DBUtils.getConn(Const.OTHER);
    }
    
    @AfterClass
    public static void afterClass() {
        DBUtils.close(conn);
    }

    private Boolean is_file;
    private String str;
    
    @Test
    public void testParams() throws Exception {
        // Executes this row's script on the shared connection. A failure affects only this case.
        ExcelTestBase.testParams(EXCEL_PATH, conn, str, is_file);
    }
    
    @Parameterized.Parameters
    public static List<Object[]> getParams() {
        return P_LIST;
    }
    @ParameterizedWithMethodName.MethodNames
    public static List<String> getMethodNames() {
    	return M_LIST;
    }
}
