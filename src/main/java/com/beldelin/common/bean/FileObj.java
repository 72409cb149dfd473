/*
 * Holds one script entry: its path, plus the user, password and database used to connect when
 * running it, each read and written through plain accessors.
 */
package com.beldelin.common.bean;

/**
 * sql_list中的一个sql_file：脚本路径，以及连接用的用户、密码和库名（可为空）
 *
 */
public class FileObj {

	private String path;

	private String user;

	private String password;

	private String db;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDb() {
		return db;
	}

	public void setDb(String db) {
		this.db = db;
	}
}
