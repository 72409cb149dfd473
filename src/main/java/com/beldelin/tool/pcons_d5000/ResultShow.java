/*
 * Pages rows of a JDBC result set onto a text console as bordered tables. Each displayNextLines
 * call fetches up to a page of rows into rowStrs and sizes each column from that page alone. It
 * then splits the columns into groups that fit the screen width and prints each group through
 * displayRows. showCell jumps to any row, then puts the cursor back on the last row shown so
 * paging resumes. Because the cursor moves backwards, the result set must be scrollable.
 */
package com.beldelin.tool.pcons_d5000;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ResultShow {
	private ResultSet rs;
	private ResultSetMetaData rsm = null;
	/**
	 * Holds the current page, one array of cell strings per row.
	 */
	private String rowStrs[][] = null;
	private int colLens[] = null;
	private String colNames[] = null;
	private int colNum = 1;
	private int scrWidth = 80;
	private int scrHight = 20;
	/**
	 * Set once no rows remain; from then on displayNextLines returns false.
	 */
	private boolean bOver = false;
	/**
	 * One-based number of the next row to show, so lineNum-1 counts the rows already shown.
	 */
	private int lineNum = 1;

	/**
	 * Padding and rules are cut from these with substring, so no column or rule may be longer than
	 * its source string.
	 */
	private static String padStr = "                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        ";
	private static String headStr = "-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------";

	public ResultShow(ResultSet rs, int width, int hight) throws SQLException {
		this.rs = rs;
		this.scrWidth = width;
		this.scrHight = hight;
		this.rsm = rs.getMetaData();
		this.colNum = rsm.getColumnCount();
		this.colNames = new String[this.colNum];
		this.rowStrs = new String[hight][];
		this.colLens = new int[this.colNum];
		for(int i=0; i<this.colNum; i++) {
			this.colNames[i] = rsm.getColumnLabel(i+1);
			if(this.colNames[i] == null || this.colNames[i].equals("")) {
				this.colNames[i] = rsm.getColumnName(i+1);
			}
		}
		this.rowStrs = new String[this.scrHight + 1][];
	}

	/**
	 * Counts a character with a zero high byte as one column and any other as two, so two ASCII
	 * letters plus one character above U+00FF measure 4; null measures 0.
	 */
	private static int getDisplayLen(String str) {
		int display_len = 0;
		if(str == null) return 0;
		for(int i=0; i<str.length(); i++) {
			char c = str.charAt(i); 
			if((c & 0xFF00) == 0) {
				display_len ++;
			} else {
				display_len += 2;
			}
		}
		return display_len;
	}

	/**
	 * Returns the longest leading run whose width stays strictly below max_disp_len: with max 5,
	 * "abcdefg" gives "abcd", width 4, and appending "..." gives 7.
	 */
	private static String getPrefix(String str, int max_disp_len) {
		int display_len = 0;
		int ch_num = 0;
		for(ch_num=0; ch_num<str.length(); ch_num++) {
			char c = str.charAt(ch_num);
			if((c & 0xFF00) == 0) {
				if(display_len + 1 >= max_disp_len)
					break;
				display_len++;
			} else {
				if(display_len + 2 >= max_disp_len)
					break;
				display_len += 2;
			}
		}
		return str.substring(0, ch_num);
    }

	/**
	 * Prints one column group: a rule, the column-number row, the label row, another rule, then
	 * line_num rows. Each cell takes its width plus 3 for " | ", after an 8-character prefix.
	 */
	private void displayRows(int line_num, int col_off, int col_num) {
		String cno_str = "   Cn | ";
		String disp_str = "   Ln | ";
		int dis_len = 0;
		for(int i=0; i<col_num; i++) {
			String col_str = this.colNames[col_off + i];
			int col_len = this.colLens[col_off + i];
			String col_cn = String.format(" %d", col_off + i + 1);
			int pat_num = col_len - col_cn.length();
			if(pat_num > 0) {
				cno_str += col_cn + this.padStr.substring(0, pat_num) + " | ";
			} else {
				cno_str += col_cn + " | ";
			}
			if(getDisplayLen(col_str) > col_len) col_str = getPrefix(col_str, col_len - 3) + "...";
			pat_num = col_len - getDisplayLen(col_str);
			if(pat_num > 0) {
				disp_str += col_str + this.padStr.substring(0, pat_num) + " | ";
			} else {
				disp_str += col_str + " | ";
			}
			dis_len += col_len + 3;
		}
		// With widths 10 and 5, dis_len is 13+8=21, so the rule is 28 dashes.
		System.out.println(this.headStr.substring(0, dis_len+7));
		System.out.println(cno_str);
		System.out.println(disp_str);
		System.out.println(this.headStr.substring(0, dis_len+7));
		for(int l=0; l<line_num; l++) {
			disp_str = String.format("%5d | ", this.lineNum + l);
			for(int i=0; i<col_num; i++) {
				String col_str = this.rowStrs[l][col_off + i];
				if(col_str != null) {
					int slen = getDisplayLen(col_str);
					// Widths are capped at scrWidth-20, so only cells past that cap need cutting
					// to fit.
					if(slen > this.scrWidth - 20) {
						col_str = getPrefix(col_str, this.colLens[col_off + i] - 3);
						col_str += "...";
						slen = getDisplayLen(col_str);
					}
					int pat_num = this.colLens[col_off + i] - slen;
					if(pat_num > 0) {
						disp_str += col_str + padStr.substring(0, pat_num) + " | ";
					} else {
						disp_str += col_str + " | ";
					}
				} else {
					disp_str += this.padStr.substring(0, this.colLens[col_off + i]) + " | ";
				}
			}
			System.out.println(disp_str);
		}
	}

	public boolean displayNextLines() throws SQLException {
		int line_num = 0;
		for(int i=0; i<this.scrHight; i++) {
			if(rs.next() == false) {
				this.bOver = true;
				break;
			}
			String col_strs[] = new String[this.colNum];
			for(int c=0; c<this.colNum; c++) {
				int type_id = rsm.getColumnType(c+1);
				// Binary and LOB columns show a placeholder instead of their content, and SQL NULL
				// shows as <NULL>.
				if(type_id == Types.BINARY) {
					col_strs[c] = "<BIN>";
				} else if(type_id == Types.BLOB) {
					col_strs[c] = "<BLOB>";
				} else if(type_id == Types.CLOB) {
					col_strs[c] = "<CLOB>";
				}
				else
				{
					col_strs[c] = rs.getString(c+1);
					if(col_strs[c] == null) col_strs[c] = "<NULL>";
				}
			}
			this.rowStrs[i] = col_strs;
			line_num ++;
		}
		// The width is the larger of the name width and each cell width, both capped at
		// scrWidth-20. With scrWidth 80, the cap is 60.
		for(int c=0; c<this.colNum; c++) {
			int clen = Math.min(getDisplayLen(this.colNames[c]), this.scrWidth - 20);
			for(int l=0; l<line_num; l++) {
				int len = getDisplayLen(this.rowStrs[l][c]);
				if(len > this.scrWidth - 20) {
					len = this.scrWidth - 20;
				}
				if(len > clen) clen = len;
			}
			this.colLens[c] = clen;
		}
		// Peeks one row ahead and steps back, so the end is reported on this page rather than on a
		// later empty call.
		if(this.bOver == false) {
			if(this.rs.next() == true)
				this.rs.previous();
			else
				this.bOver = true;
		}
		if(line_num > 0) {
			// Packs columns greedily from a total of 8, adding width+3 while the total stays
			// within scrWidth. With scrWidth 80 and widths 30, 30, 30 the totals go 41, 74, then
			// 107 stops, giving groups of two and one. A capped column needs at most scrWidth-9,
			// so each group holds at least one column.
			for(int col_no=0; col_no<this.colNum; ) {
				int col_off = col_no;
				int col_num = 0;
				int dis_len = 8;
				for( ; col_no<this.colNum &&
					   dis_len + this.colLens[col_no] + 3 <= this.scrWidth; col_no++) {
					dis_len += this.colLens[col_no] + 3;
					col_num ++;
				}
				this.displayRows(line_num, col_off, col_num);
				if(col_no < this.colNum) System.out.println();
			}
			this.lineNum += line_num;
		} else {
			this.bOver = true;
		}
		if(this.bOver == true) {
			System.out.println("Total " + (this.lineNum-1) + " rows.");
		} else {
			System.out.println("Parts " + (this.lineNum-1) + " rows...");
		}
		return (this.bOver == false);
	}

	/**
	 * Both numbers are one-based. The full untruncated value is printed, then the cursor goes back
	 * to row lineNum-1 so the next page follows the last row shown.
	 */
	public void showCell(int line_no, int col_no) throws SQLException {
		if(rs.absolute(line_no) == true) {
			String str = rs.getString(col_no);
			System.out.println(str == null ? "<NULL>" : str);
			rs.absolute(this.lineNum-1);
		} else {
			System.out.println("Row lose effectiveness.");
		}
	}

	public boolean isOver() {
		return this.bOver;
	}

	public void setWidth(int width) {
		this.scrWidth = width;
	}

	public void setLines(int lines) {
		this.scrHight = lines;
		// the row buffer must hold a full page
		if(lines + 1 > this.rowStrs.length) {
			this.rowStrs = new String[lines + 1][];
		}
	}

	public void close() throws SQLException {
		this.rs.close();
		this.rs = null;
	}
}
