/*
 * Mutable bean for one test category: an id, a display name, server location and login, two
 * database URLs and a target name, each with a plain getter and setter.
 */
package com.beldelin.common.bean;

/**
 * Other配置文件数据对象：others下的一个other节点，空的dir、ip、sys_user、sys_pwd、url、dba_url取自other_db
 *
 */
public class Other {

	/**
	 * 测试类别id（Const中的1-7）
	 */
	private int id;

	/**
	 * 展示用名称
	 */
	private String name;

	/**
	 * 数据库部署路径
	 */
	private String dir;

	/**
	 * 服务器IP
	 */
	private String ip;

	/**
	 * 服务器登陆用户
	 */
	private String sys_user;

	/**
	 * 服务器登录密码
	 */
	private String sys_pwd;

	/**
	 * 测试用数据库URL
	 */
	private String url;

	/**
	 * 数据库管理URL
	 */
	private String dba_url;

	/**
	 * 任务（test_cases.xml中testcase的name）
	 */
	private String ant_target;

	/**
	 * id is a plain int, so an id that was never set reads as 0.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSys_user() {
		return sys_user;
	}

	public void setSys_user(String sys_user) {
		this.sys_user = sys_user;
	}

	public String getSys_pwd() {
		return sys_pwd;
	}

	public void setSys_pwd(String sys_pwd) {
		this.sys_pwd = sys_pwd;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDba_url() {
		return dba_url;
	}

	public void setDba_url(String dba_url) {
		this.dba_url = dba_url;
	}

	public String getAnt_target() {
		return ant_target;
	}

	public void setAnt_target(String ant_target) {
		this.ant_target = ant_target;
	}

	/**
	 * 树节点上只显示名称
	 */
	@Override
	public String toString() {
		// Returns name unchanged, so wherever the object is shown as text only its name appears;
		// this is null if setName was never called.
		return name;
	}
}
