package com.beldelin.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

/**
 * 自定义异常
 *
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = -8278889083842220776L;

	private SQLException e1;
	private SQLException e2;

	/**
	 * Either cause may be null, which is reported as 正常 for that side; e1 is labelled 旧库 and e2
	 * 新库.
	 */
	public AppException(SQLException e1, SQLException e2) {
		this.e1 = e1;
		this.e2 = e2;
	}

	@Override
	public String toString() {
		String s1 = "旧库：正常\n";

		if (e1 != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// 将出错的栈信息输出到printWriter中
			e1.printStackTrace(pw);

			s1 = "旧库：" + sw.toString();

			pw.close();
		}

		String s2 = "新库：正常\n";

		if (e2 != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// 将出错的栈信息输出到printWriter中
			e2.printStackTrace(pw);

			s2 = "新库：" + sw.toString();

			pw.close();
		}

		return s1 + "\n" + s2;
	}

	/**
	 * Writes only the messages, so the stack traces of e1 and e2 appear only in toString.
	 */
	@Override
	public void printStackTrace(PrintWriter s) {
		s.println(this.getMessage());
	}

	@Override
	public String getMessage() {
		String s1 = "旧库：" + (e1 == null ? "正常" : e1.getMessage()) + "\n";
		String s2 = "新库：" + (e2 == null ? "正常" : e2.getMessage()) + "\n";

		return s1 + s2;
	}

}
