package com.beldelin.files;

import com.beldelin.common.CsvReader;
import com.beldelin.common.DBUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Assert;

public class ExcelTestBase {
	
    private static final String RES_ROOT = "res";
    
    private static final String CHAR_SET = "UTF8";
    
    /**
     * Appended after every collected line, so statements and expected blocks keep their line
     * breaks.
     */
    private static final String RN = System.getProperty("line.separator");
    
    /**
     * 读取EXCEL 文件获取测试数据
     * 
     * @param M_LIST
     * @param P_LIST
     * @param excel_path
     * @param excel_file
     */
    public static void loadExcel(List<String> M_LIST, List<Object[]> P_LIST, String excel_path, String excel_file) {
        try {
            // Column indexes stay -1 until a header matches. If a header is absent, the first data
            // row fails and loading stops there with the error printed.
            int C_NO = -1, C_NAME = -1, C_ISF = -1, C_STR = -1;
            
            M_LIST.clear();
            P_LIST.clear();

            String cv = null;
            File f = null;
            try {
                String relPath = new StringBuilder(RES_ROOT).append("/").append(excel_path).append("/").append(excel_file).toString();
                // For example, the arguments "excel" and "bug.xlsx" give
                // <user.dir>/res/excel/bug.xlsx.
                f = new File(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append("/").append(relPath).toString());
            }catch(Exception e) {
                f = new File(new StringBuilder(String.valueOf(excel_path)).append("/").append(excel_file).toString());
            }
            
            if (!f.exists()) {
                return;
            }
            String name = f.getName();

            XSSFWorkbook workbook = new XSSFWorkbook(f.getPath());

            XSSFSheet sheet = workbook.getSheetAt(0);

            Row row = sheet.getRow(0);

            try {
            // getLastCellNum is one past the last cell index, so the loop reaches the final header
            // cell.
            int cnt = row.getLastCellNum();
            if (cnt == 0) {
                return; 
            }

            for (int i = 0; i < cnt; i++) {
                // Forcing the string type lets numeric cells, such as a NO of 1, be read with
                // getStringCellValue.
                row.getCell(i).setCellType(CellType.STRING);
                cv = row.getCell(i).getStringCellValue();
                if (cv == null) {
                    continue;
                }

                // Headers are compared after trimming. If the same header appears twice, the later
                // column wins.
                if ("NO".equals(row.getCell(i).getStringCellValue().trim())) {
                    C_NO = i;
                } else if ("名称".equals(row.getCell(i).getStringCellValue().trim())) {
                    C_NAME = i;
                } else if ("IS_FILE".equals(row.getCell(i).getStringCellValue().trim())) {
                    C_ISF = i;
                } else if ("内容".equals(row.getCell(i).getStringCellValue().trim())) {
                    C_STR = i;
                }
            }
            
            // Row 0 is the header, so data runs from row 1 through getLastRowNum inclusive.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                row = sheet.getRow(i);

                row.getCell(C_NO).setCellType(CellType.STRING);
                row.getCell(C_NAME).setCellType(CellType.STRING);
                row.getCell(C_ISF).setCellType(CellType.STRING);
                row.getCell(C_STR).setCellType(CellType.STRING);
                
                // For example, the file bug.xlsx with NO "3" and 名称 "fix order" gives the name
                // bug.xlsx[3.fix order].
                M_LIST.add(new StringBuilder(name).append("[").append(row.getCell(C_NO).getStringCellValue()).append(".")
                        .append(row.getCell(C_NAME).getStringCellValue()).append("]").toString());
                
                // is_file is true only when the IS_FILE cell is exactly "是", with no trimming. Any
                // other value means the 内容 cell holds the SQL text itself.
                P_LIST.add(new Object[] {"是".equals(row.getCell(C_ISF).getStringCellValue()),
                        row.getCell(C_STR).getStringCellValue() });
            }
            } finally {
                workbook.close();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } 
    }
    
    /**
     * 执行SQL脚本，语句以单独一行的"/"结束，其后可跟预期结果或预期异常块
     * 
     * @param excel_path
     * @param conn
     * @param str
     * @param is_file
     * @throws Exception
     */
    public static void testParams(String excel_path, Connection conn, String str, boolean is_file) throws Exception {
        // When is_file is set, str is first read as res/<excel_path>/<str> under the working
        // directory in UTF-8. If opening that fails, str is retried as a plain path.
        BufferedReader in = null;
        if (is_file) {
            try {
                File f = null;
                try {
                    String relPath = new StringBuilder(RES_ROOT).append("/").append(excel_path).append("/").append(str).toString();
                    f = new File(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append("/").append(relPath).toString());
                }catch(Exception e) {
                    f = new File(str);
                }
                
                in = new BufferedReader(new InputStreamReader(new FileInputStream(f), CHAR_SET));
            } catch (Exception e) {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(str), CHAR_SET));
            }
        } else {
            in = new BufferedReader(new StringReader(str));
        }
        
        try {
        String line = null;
        String temp = null;
        StringBuffer sql = new StringBuffer();
        StringBuffer rst = null;
        int flg = 0;
        String sss = null;
        // Reads line by line, collecting a statement until a line holding only "/". The line after
        // it decides how the statement is checked.
        while ((line = in.readLine()) != null) {
            temp = line.trim();
            
            // 查找SQL注释行
            if (temp.startsWith("//") || temp.startsWith("--") || temp.matches("^/\\*.*\\*/$")) {
                continue;
            }
            
            // 查找SQL结束行
            if (!temp.equals("/")) {
                sql.append(new StringBuilder(line).append(RN).toString());
                continue;
            }
            
            // The finished statement is taken and the buffer reset before the next line is read,
            // because that line may already begin the next statement.
            sss = sql.toString();
            sql = new StringBuffer();
            // 读SQL 执行结果
            line = in.readLine();
            
            if (line != null) {
                temp = line.trim();
                
                // Matches a marker such as ">>> Result START <<<". The block runs up to a line
                // like "<<< END >>>", which needs at least three brackets on each side and is
                // itself left out. Without an END line, the block runs to the end of the script.
                if (temp.matches("^\\>+ *Result START *\\<+$")) {
                    rst = new StringBuffer();
                    
                    while((line = in.readLine()) != null) {
                        if (line.trim().matches("^\\<{3,} *END *\\>{3,}$"))
                            break;
                        rst.append(new StringBuilder(line).append(RN).toString());
                    }
                    flg = 1;
                }else if (temp.matches("^\\>+ *Exception START *\\<+$")) {
                    rst = new StringBuffer();
                    
                    while((line = in.readLine()) != null) {
                        if (line.trim().matches("^\\<{3,} *END *\\>{3,}$"))
                            break;
                        rst.append(new StringBuilder(line).append(RN).toString());
                    }
                    flg = 2;
                }else {
                    // 查找SQL注释行
                    if (temp.startsWith("//") || temp.startsWith("--") || temp.matches("^/\\*.*\\*/$")) {
                        // 继续下一次SQL
                    }else {
                        // A line after "/" that is neither a marker nor a comment becomes the
                        // first line of the next statement.
                        sql.append(new StringBuilder(line).append(RN).toString());
                    }
                }
            }
            
            // 根据不同的类型执行SQL
            if (flg == 0) {
                exe(conn, sss);
            }else if (flg == 1) {
                exeResult(conn, sss, rst.toString());
            }else if (flg == 2) {
                exeException(conn, sss, rst.toString());
            }
            flg = 0;
            // 是否已经到文件结尾
            if (line == null) {
                break;
            }
        }
        
        } finally {
            in.close();
        }
    }
    
    /**
     * Blank statements are skipped. Otherwise the statement is run and any result is ignored.
     */
    private static void exe(Connection conn, String sql) throws Exception {
        sql = sql.trim();
        if (sql.length() == 0) {
            return;
        }

        System.out.println(new StringBuilder("EXE_SQL:").append(sql).toString());
        PreparedStatement stm = conn.prepareStatement(sql);
        try {
            stm.execute();
        } finally {
            DBUtils.close(stm);
        }
    }
    
    /**
     * The expected block is parsed as CSV. A query must match it row by row and cell by cell, with
     * #NULL# standing for a database null. Any other statement must have a single-value block
     * equal to its update count, for example "3" after three rows change.
     */
    private static void exeResult(Connection conn, String sql, String rst) throws Exception {
        sql = sql.trim();
        if (sql.length() == 0) {
            return;
        }

        System.out.println(new StringBuilder("RESULT_SQL:").append(sql).toString());
        PreparedStatement stm = conn.prepareStatement(sql);
        try {
        boolean is_qry = stm.execute();
        
        List<List<String>> l = parseCSV(rst);
        // An empty block gives no records. Then a query must return no rows, and an update
        // statement fails the single-value check.
        if (l == null) {
            l = new ArrayList<List<String>>();
        }
        
        if (is_qry) {
            ResultSet rs = stm.getResultSet();
            try {
            
            int cnt = 0;
            String v = null;
            while (rs.next()) {
                // Checked before comparing, so a query returning more rows than expected fails at
                // the first extra row.
                Assert.assertTrue(cnt < l.size());
                // The column count is compared with the width of the first expected row only.
                Assert.assertEquals(l.get(0).size(), rs.getMetaData().getColumnCount());
                for (int i = 0; i < l.get(0).size(); i++) {
                    v = rs.getString(i+1);
                    if (v == null) {
                        Assert.assertEquals(l.get(cnt).get(i), "#NULL#");
                    }else {
                        Assert.assertEquals(l.get(cnt).get(i), rs.getString(i+1));
                    }
                }
                cnt++;
            }
            
            // Catches a query that returns fewer rows than expected.
            Assert.assertEquals(l.size(), cnt);
            
            } finally {
                DBUtils.close(rs);
            }
        }else {
            int cnt = stm.getUpdateCount();
            Assert.assertEquals(1, l.size());
            Assert.assertEquals(1, l.get(0).size());
            Assert.assertEquals(l.get(0).get(0), String.valueOf(cnt));
        }
        } finally {
            DBUtils.close(stm);
        }
    }
    
    /**
     * Passes only when a SQLException is thrown whose message equals the trimmed block exactly.
     * The AssertionError from Assert.fail is not a SQLException, so it reaches the caller.
     */
    private static void exeException(Connection conn, String sql, String exp) {
        sql = sql.trim();
        if (sql.length() == 0) {
            return;
        }

        System.out.println(new StringBuilder("EXCEPTION_SQL:").append(sql).toString());
        PreparedStatement stm = null;
        try {
            stm = conn.prepareStatement(sql);
            stm.execute();
            Assert.fail("Not throw SQLException!!!");
        } catch (SQLException e) {
            Assert.assertEquals(exp.trim(), e.getMessage());
        }finally {
            DBUtils.close(stm);
        }
    }
    
    /**
     * Returns null when the text yields no record. Otherwise it returns one list per record
     * holding its column values in order.
     */
    private static List<List<String>> parseCSV(String str) throws Exception {
        CsvReader cr = CsvReader.parse(str.trim());
        
        List<List<String>> l = null;
        while (cr.readRecord()) {
            if (l == null) {
                l = new ArrayList<List<String>>();
            }
            
            List<String> cl = new ArrayList<String>();
            for (int i = 0; i < cr.getColumnCount(); i++) {
                cl.add(cr.get(i));
            }
            
            l.add(cl);
        }
        
        return l;
    }
}
