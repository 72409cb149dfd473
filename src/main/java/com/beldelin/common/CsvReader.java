/*
 * Splits CSV text into records on demand. Each readRecord call reads characters up to the end of
 * one non-blank record and keeps its fields in values for getColumnCount and get. A PushbackReader
 * looks one character ahead after a quote or a carriage return and puts it back.
 */
package com.beldelin.common;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取CSV文本：逗号分隔，双引号括起的值可含逗号、换行，其中两个双引号表示一个双引号；
 * 不带引号的值去掉首尾空白，空行跳过。
 *
 */
public class CsvReader {

	private final PushbackReader in;

	private String[] values = new String[0];

	private CsvReader(PushbackReader in) {
		this.in = in;
	}

	/**
	 * 从字符串读取
	 */
	public static CsvReader parse(String data) {
		return new CsvReader(new PushbackReader(new StringReader(data)));
	}

	/**
	 * 读下一行记录
	 *
	 * @return 没有记录时为false
	 */
	public boolean readRecord() throws IOException {
		List<String> l = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		// quoted means the field opened with a quote, so characters after its closing quote are
		// dropped. inQuotes means the closing quote is not yet read. any means a comma was seen in
		// this record.
		boolean quoted = false, inQuotes = false, any = false;
		int c;
		while ((c = in.read()) != -1) {
			if (inQuotes) {
				if (c == '"') {
					// Two quotes in a row are one literal quote, e.g. "a""b" gives a"b. Any other
					// character is pushed back and ends the quoted part.
					int n = in.read();
					if (n == '"') {
						cur.append('"');
						continue;
					}
					if (n != -1) {
						in.unread(n);
					}
					inQuotes = false;
				} else {
					cur.append((char) c);
				}
			} else if (c == ',') {
				l.add(quoted ? cur.toString() : cur.toString().trim());
				cur.setLength(0);
				quoted = false;
				any = true;
			} else if (c == '\r' || c == '\n') {
				if (c == '\r') {
					int n = in.read();
					if (n != '\n' && n != -1) {
						in.unread(n);
					}
				}
				// A blank line is skipped instead of giving one empty field.
				if (any || quoted || cur.toString().trim().length() > 0) {
					break;
				}
				cur.setLength(0);
			} else if (c == '"' && !quoted && cur.toString().trim().length() == 0) {
				cur.setLength(0);
				quoted = true;
				inQuotes = true;
			} else if (!quoted) {
				cur.append((char) c);
			}
		}
		// If nothing was collected at end of input there is no record, and values is emptied so
		// getColumnCount gives 0.
		if (c == -1 && !any && !quoted && cur.toString().trim().length() == 0) {
			values = new String[0];
			return false;
		}
		l.add(quoted ? cur.toString() : cur.toString().trim());
		values = l.toArray(new String[l.size()]);
		return true;
	}

	public int getColumnCount() {
		return values.length;
	}

	public String get(int i) {
		return values[i];
	}
}
