package com.beldelin.jdbc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The placeholders of one SQL text, in text order: each '?' and each ':name' outside quotes and
 * comments. A ':name' placeholder gives the parameter that name.
 */
public class ParamList {
	private Parameter[] params;

	ParamList(String sql) {
		List<Parameter> list = new ArrayList<Parameter>();
		int n = sql.length();
		for (int i = 0; i < n; i++) {
			char c = sql.charAt(i);
			int j;
			if (c == '\'' || c == '"') {
				j = sql.indexOf(c, i + 1);
			} else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
				j = sql.indexOf('\n', i);
			} else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
				j = sql.indexOf("*/", i + 2);
				j = j < 0 ? j : j + 1;
			} else if (c == ':' && i + 1 < n && sql.charAt(i + 1) == ':') {
				// "::" is a type cast, not a parameter
				j = i + 1;
			} else if (c == '?') {
				list.add(new Parameter(null));
				continue;
			} else if (c == ':' && i + 1 < n && isNameChar(sql.charAt(i + 1))) {
				j = i + 1;
				while (j < n && isNameChar(sql.charAt(j)))
					j++;
				// ":new.col" in a trigger body names a record field, not a parameter
				if (j >= n || sql.charAt(j) != '.')
					list.add(new Parameter(sql.substring(i + 1, j)));
				j--;
			} else {
				continue;
			}
			if (j < 0)
				break;
			i = j;
		}
		params = list.toArray(new Parameter[list.size()]);
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	public Parameter[] getParameters() {
		return params;
	}

	/**
	 * index is 1-based.
	 */
	Parameter get(int index) throws SQLException {
		if (index < 1 || index > params.length)
			throw Error.createSQLException("[E50031]参数序号超出范围: " + index, "kun:50031", 50031);
		return params[index - 1];
	}

	/**
	 * 1-based index of the placeholder named name (case-insensitive).
	 */
	int indexOf(String name) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			if (params[i].name != null && params[i].name.equalsIgnoreCase(name))
				return i + 1;
		}
		throw Error.createSQLException("[E50031]参数名不存在: " + name, "kun:50031", 50031);
	}

	Parameter[] copy() {
		Parameter[] ps = new Parameter[params.length];
		for (int i = 0; i < ps.length; i++)
			ps[i] = params[i].copy();
		return ps;
	}
}
