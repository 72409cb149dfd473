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

	private SQLException oldError;
	private SQLException newError;

	/**
	 * Either cause may be null, which is reported as 正常 for that side; oldError is labelled 旧库 and newError
	 * 新库.
	 */
	public AppException(SQLException oldError, SQLException newError) {
		this.oldError = oldError;
		this.newError = newError;
	}

	@Override
	public String toString() {
		String s1 = "旧库：正常\n";

		if (oldError != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// 将出错的栈信息输出到printWriter中
			oldError.printStackTrace(pw);

			s1 = "旧库：" + sw.toString();

			pw.close();
		}

		String s2 = "新库：正常\n";

		if (newError != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// 将出错的栈信息输出到printWriter中
			newError.printStackTrace(pw);

			s2 = "新库：" + sw.toString();

			pw.close();
		}

		return s1 + "\n" + s2;
	}

	/**
	 * Writes only the messages, so the stack traces of oldError and newError appear only in toString.
	 */
	@Override
	public void printStackTrace(PrintWriter s) {
		s.println(this.getMessage());
	}

	@Override
	public String getMessage() {
		String s1 = "旧库：" + (oldError == null ? "正常" : oldError.getMessage()) + "\n";
		String s2 = "新库：" + (newError == null ? "正常" : newError.getMessage()) + "\n";

		return s1 + s2;
	}

}
