/*
 * Prints a ResultSet to the console one page at a time as a text table. The constructor caches
 * column labels. Each displayNextLines call reads up to scrHight rows into rowStrs as strings,
 * sizes each column from the widest value on that page, splits the columns into bands that fit
 * scrWidth, and prints each band through displayRows. lineNum carries the row numbering across
 * pages, and bOver records that the rows are exhausted. The peek in displayNextLines and the
 * positioning in showCell use previous and absolute, so the ResultSet must be scrollable.
 */
package com.beldelin.tool.pcons;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ResultShow {
	private ResultSet rs;
	private ResultSetMetaData rsm = null;
	private String[][] rowStrs = null;// 一次读取的数据
	/**
	 * Display widths per column for the current page, recomputed on every page.
	 */
	private int[] colLens = null;
	private String[] colNames = null;
	private int colNum = 1;
	private int scrWidth = 80;
	private int scrHight = 20;
	private boolean bOver = false;
	/**
	 * 1-based number of the first row of the next page. lineNum-1 is both the count shown so far
	 * and the position of the last row displayed.
	 */
	private int lineNum = 1;
	private static String padStr = "                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ";
	private static String headStr = "-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------";
	
	
	public ResultShow(ResultSet rs, int width, int hight) throws SQLException {
		this.rs = rs;
		scrWidth = width;
		scrHight = hight;
		rsm = rs.getMetaData(); 
		colNum = rsm.getColumnCount();
		colNames = new String[colNum];
		rowStrs = new String[hight][];
		colLens = new int[colNum];
		for(int i=0;i<colNum;i++){
			colNames[i] = rsm.getColumnLabel(i+1);
			// Falls back to the column name when the label is null or empty.
			if(colNames[i]==null||colNames[i].equals("")){
				colNames[i] = rsm.getColumnName(i+1);
			}
		}
		// One spare slot beyond a page, since displayNextLines fills at most scrHight entries.
		rowStrs = new String[scrHight+1][];
	}
	
	// 获取字符显示长度
	private static int getDisplayLen(String str) {
		int display_len = 0;
		if(str==null){
			return 0;
		}
		for(int i=0;i<str.length();i++){
			char c = str.charAt(i);
			// A character whose high byte is nonzero counts as two columns, so "ab中" measures
			// 1+1+2 = 4.
			if((c&0xff00)==0){
				display_len++;
			}else{
				display_len+=2;
			}
		}
		return display_len;
	}
	
	// 获取可显示的字符串
	private static String getPrefix(String str,int max_disp_len){
		int ch_num=0, display_len=0;
		for(ch_num = 0; ch_num < str.length(); ++ch_num) {
			char c = str.charAt(ch_num);
			if((c&0xFF00)==0) {
				// Stops before the character that would reach max_disp_len, so the result is
				// strictly narrower. For "abcdef" with limit 5 it returns "abcd", which is 4
				// columns.
				if(display_len+1>=max_disp_len) break;
				display_len+=1;
			} else {
				if(display_len+2>=max_disp_len) break;
				display_len+=2;
			}
		}
		return str.substring(0,ch_num);
	}
	
	private void displayRows(int line_num,int col_off,int col_num){
		String cno_str="   Cn | ";
		String disp_str="   Ln | ";
		int dis_len = 0;
		for(int i=0;i<col_num;i++){
			String col_str = colNames[col_off+i];
			int col_len = colLens[col_off+i];
			String col_cn = String.format(" %d",col_off+i+1);
			int pat_num = col_len-col_cn.length();
			if(pat_num>0){
				cno_str += col_cn+padStr.substring(0, pat_num) + " | ";
			}else{
				cno_str += col_cn+" | ";
			}
			// Overlong headers are cut below col_len-3 columns and "..." is added. With col_len 10
			// the prefix is at most 6 columns, giving 9.
			if(getDisplayLen(col_str)>col_len) col_str = getPrefix(col_str,col_len-3)+"...";
			pat_num = col_len-getDisplayLen(col_str);
			if(pat_num>0){
				disp_str += col_str+padStr.substring(0, pat_num) + " | ";
			}else{
				disp_str += col_str+" | ";
			}
			// Each column takes its width plus 3 for " | ". The 7 added for the rule matches the
			// 8-character row-number prefix minus the trailing space after the last bar.
			dis_len += col_len + 3;
		}
		System.out.println(headStr.substring(0, dis_len + 7));
		System.out.println(cno_str);
		System.out.println(disp_str);
		System.out.println(headStr.substring(0, dis_len + 7));
		for(int l=0;l<line_num;l++){
			disp_str=String.format("%5d | ",lineNum + l);
			for(int i=0;i<col_num;i++){
				String col_str = rowStrs[l][col_off+i];
				if(col_str!=null){
					int slen = getDisplayLen(col_str);
					// Cells are truncated only past scrWidth-20, the same cap used for colLens, so
					// a truncated cell fits its column.
					if(slen>scrWidth-20){
						col_str = getPrefix(col_str,colLens[col_off + i]-3);
						col_str += "...";
						slen = getDisplayLen(col_str);
					}
					int pat_num = colLens[col_off+i] - slen;
					if(pat_num>0){
						disp_str += col_str + padStr.substring(0, pat_num) + " | ";
					}else{
						disp_str += col_str+" | ";
					}
				}else{
					// Pads an empty slot to full width. Cells read in displayNextLines are never
					// null, because SQL NULL is stored as <NULL>.
					disp_str += padStr.substring(0, colLens[col_off+i]) + " | ";
				}
			}
			System.out.println(disp_str);
		}
	}
	
	/* 显示下面的scrHight行，并设置bOver标志 */
	public boolean displayNextLines()throws SQLException{
		int line_num = 0;
		for(int i=0;i<scrHight;i++){ // read rows!!
			if(!rs.next()){
				bOver = true;
				break;
			}else{
				String col_strs[] = new String[colNum];
				for(int c=0;c<colNum;c++){
					int type_id = rsm.getColumnType(c+1);
					// Binary, LOB and type 3700 columns are shown as fixed placeholders instead of
					// being fetched as text.
					if(type_id==Types.BINARY){
						col_strs[c] = "<BIN>";
					}else if(type_id==Types.BLOB){
						col_strs[c]="<BLOB>";
					}else if(type_id==Types.CLOB){
						col_strs[c]="<CLOB>";
					}else if(type_id==3700){
						col_strs[c]="<XMLTYPE>";
					}else{
						col_strs[c] = rs.getString(c+1);
						if(col_strs[c]==null){
							col_strs[c]="<NULL>";
						}
					}
				}
				rowStrs[i] = col_strs;
				line_num++;
			}
		}
		
		// 获取列宽
		for(int c=0;c<colNum;c++){
			// Capping every width at scrWidth-20 guarantees any single column fits a band. Since 8
			// + (scrWidth-20) + 3 is below scrWidth, the band loop always takes at least one
			// column.
			int clen = Math.min(getDisplayLen(colNames[c]), scrWidth-20);// 列名宽度，和数据一样截断
			for(int l=0;l<line_num;l++){
				int len = getDisplayLen(rowStrs[l][c]);// 列数据宽度
				if(len>scrWidth-20) len=scrWidth-20;
				if(len>clen) clen = len;
			}
			colLens[c] = clen;
		}// 获得列长度
		
		// 设置bOver标志
		if(!bOver){
			// Peeks one row ahead and steps back. This lets a last full page already report Total
			// instead of needing an extra empty page.
			if(rs.next()){
				rs.previous();
			}else{
				bOver = true;
			}
		}
		
		// 显示数据
		int col_no = 0;
		while((col_no<colNum)){ // showTable
			int col_off = col_no;
			int col_num = 0;
			int dis_len = 8;
			// Bands are filled greedily after an 8-column prefix. With scrWidth 80 and widths 30,
			// 30, 30 the running totals are 41, 74, then 107, so two columns share the first band
			// and the third gets its own.
			while((col_no<colNum)&&(dis_len+colLens[col_no]+3<=scrWidth)){
				dis_len += colLens[col_no]+3;
				col_num += 1;
				col_no += 1;
			}
			displayRows(line_num,col_off,col_num);
			if(col_no<colNum) System.out.println();
		}
		lineNum += line_num;
		// An empty read also ends the display.
		if(line_num<=0) bOver=true;
		if(bOver){
			System.out.println("Total "+ (lineNum-1) + " rows.");
		}else{
			System.out.println("Parts "+ (lineNum-1) + " rows...");
		}
		// True means rows remain and another page may be requested.
		return !bOver;
	}
	
	public void showCell(int line_no,int col_no)throws SQLException{
		// line_no and col_no are 1-based ResultSet positions, matching the numbers printed in the
		// Ln and Cn columns.
		if(!rs.absolute(line_no)){
			System.out.println("Row lose effectiveness.");
		}else{
			String str = rs.getString(col_no);
			System.out.println((str==null?"<NULL>":str));
			// The next page begins with rs.next, so parking on row lineNum-1 makes paging resume
			// at row lineNum.
			rs.absolute(lineNum-1); // 恢复到当前显示的行
		}
	}
	
	public boolean isOver(){
		return bOver;
	}
	
	/**
	 * Takes effect on the next page, when widths and bands are recomputed.
	 */
	public void setWidth(int width){
		scrWidth = width;
	}
	public void setLines(int lines){
		scrHight = lines;
		// 行缓冲区须能容纳一屏的行数
		if(lines+1>rowStrs.length){
			// The buffer only grows, so a smaller page keeps the larger array.
			rowStrs = new String[lines+1][];
		}
	}
	public void close()throws SQLException{
		rs.close();
		// Clearing rs makes any later call fail with NullPointerException instead of reaching a
		// closed cursor.
		rs = null;
	}
}
