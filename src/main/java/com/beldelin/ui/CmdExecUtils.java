/*
 * Checks and runs deployment steps for groups of App and Other entries; each group is keyed by a
 * string that also selects its settings in XmlUtils.BUILD_FILE and XmlUtils.PROJECT_CONFS. chkOpt
 * and chkInit collect every configuration and login problem into one message before exe or exeInit
 * starts any work. exe hands each group to a PlateformExcel runnable on its own thread, and
 * exeInit runs the init commands of each App over SSH. startAppDB and startOtherDB place a
 * database program and its init SQL in each configured directory, locally on Windows or over SSH
 * elsewhere, then start it and poll until it accepts connections. Comma-separated ip, user,
 * password and dir lists are matched by index.
 */
package com.beldelin.ui;

import ch.ethz.ssh2.Connection;

import com.jcraft.jsch.Session;
import com.beldelin.common.DBUtils;
import com.beldelin.common.PlateformExcel;
import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.FileObj;
import com.beldelin.common.bean.Other;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Stateless helpers; every method is static and reads its shared settings from XmlUtils.
 */
public class CmdExecUtils {

	/**
	 * Runs the main job only when chkOpt finds no problem; otherwise it logs the message, shows it
	 * with Main.dlg and returns false. It returns true after the latch is released, and also when
	 * the wait is interrupted.
	 */
	public static boolean exe(Log log, Map<String, List<Object>> obj) {
		String err = chkOpt(obj);
		if(err != null) {
			log.error(err);
			Main.dlg(err, 2);
			return false;
		}
		// One latch count per group key, since one thread is started per key. With 3 keys, await
		// returns only after three countDown calls, which the PlateformExcel runnables must make.
		CountDownLatch cdl = new CountDownLatch(obj.keySet().size());
		for(String file_key : obj.keySet()) {
			List<Object> l = obj.get(file_key);
			Runnable r = new PlateformExcel(file_key, l, log, cdl);
			new Thread(r).start();
		}
		try {
			cdl.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Keys are handled one after another. Within a key every App runs on its own thread, and the
	 * next key starts only when all of them have finished. Other entries are ignored here.
	 */
	public static boolean exeInit(Log log, Map<String, List<Object>> obj) {
		String err = chkInit(obj);
		if(err != null) {
			log.error(err);
			Main.dlg(err, 2);
			return false;
		}
		for(String file_key : obj.keySet()) {
			List<Object> l = obj.get(file_key);
			int cnt = 0;
			for(Object o1 : l) {
				// Only exact App instances are counted. This matches the filter used when starting
				// threads below, so the latch count equals the number of threads that will count
				// it down.
				if(o1.getClass().equals(App.class))
					cnt ++;
			}
			final CountDownLatch cd = new CountDownLatch(cnt);
			for(Object tmp : l) {
				// Copied into a final local so that the anonymous thread can capture it.
				final Object o1 = tmp;
				if(o1.getClass().equals(App.class)) {
					new Thread() {

						@Override
						public void run() {
							App a = ((App)o1);
							String old_init_exec = a.getOld_init_exec();
							String new_init_exec = a.getNew_init_exec();
							// Entry i of each list forms one login. The user and password lists
							// need at least as many entries as the ip list.
							String[] old_ips = a.getOld_ip().split(",");
							String[] old_sys_users = a.getOld_sys_user().split(",");
							String[] old_sys_pwds = a.getOld_sys_pwd().split(",");
							// Old servers are handled first, one at a time: login, run
							// old_init_exec, close. The new servers follow in the same way.
							for(int i = 0; i < old_ips.length; i ++) {
								Connection ssh = Ssh.login(old_ips[i], old_sys_users[i], old_sys_pwds[i]);
								log.info("执行服务器%s命令[%s]开始。。。", old_ips[i], old_init_exec);
								Ssh.execute(ssh, old_init_exec);
								Ssh.close(ssh);
								log.info("执行服务器%s命令[%s]结束。。。", old_ips[i], old_init_exec);
							}
							String[] new_ips = a.getNew_ip().split(",");
							String[] new_sys_users = a.getNew_sys_user().split(",");
							String[] new_sys_pwds = a.getNew_sys_pwd().split(",");
							for(int i = 0; i < new_ips.length; i ++) {
								Connection ssh = Ssh.login(new_ips[i], new_sys_users[i], new_sys_pwds[i]);
								log.info("执行服务器%s系统命令[%s]开始。。。", new_ips[i], new_init_exec);
								Ssh.execute(ssh, new_init_exec);
								Ssh.close(ssh);
								log.info("执行服务器%s系统命令[%s]结束。。。", new_ips[i], new_init_exec);
							}
							// Counted down only after both server lists are done, so the wait
							// below covers the whole App.
							cd.countDown();
						}
					}.start();
				}
			}
			// wait until every app's init commands have finished
			try {
				// For a key with no App entries the latch starts at zero, so this returns at once.
				cd.await();
			} catch (Exception e) {
			}
		}
		return true;
	}
	
	/**
	 * Opens and closes one old-side and one new-side connection for each FileObj in sql_list,
	 * stopping at the first failure. If the entry has a non-blank user, the URL is a format
	 * template: "host/%s" with db "sales" becomes "host/sales" and is used with that user and
	 * password. Otherwise the URL is used as is. An empty sql_list returns true without
	 * connecting.
	 */
	private static boolean chkConn(String fn, App a, Log log) {
		java.sql.Connection c1 = null,c2 = null;
		for(FileObj o : a.getSql_list()) {
			if(o.getUser() != null && (o.getUser().trim().length() != 0)) {
				c1 = DBUtils.getKLConn(String.format(a.getOld_url(), o.getDb()), o.getUser() ,o.getPassword());
			} else {
				c1 = DBUtils.getKLConn(a.getOld_url());
			}
			if(c1 == null) {
				String str = new StringBuilder("无法连接数据库，请检查 ").append(fn).append("->").append(a.getName()).append("->old_url或sql_list中的连接信息是否正确！！！").toString();
				log.error(str);
				Main.dlg(str, 2);
				return false;
			}
			DBUtils.close(c1);

			if(o.getUser() != null && (o.getUser().trim().length() != 0)) {
				c2 = DBUtils.getKLConn(String.format(a.getNew_url(), o.getDb()), o.getUser() ,o.getPassword());
			} else {
				c2 = DBUtils.getKLConn(a.getNew_url());
			}
			if(c2 == null) {
				String str = new StringBuilder("无法连接数据库，请检查 ").append(fn).append("->").append(a.getName()).append("->new_url或sql_list中的连接信息是否正确！！！").toString();
				log.error(str);
				Main.dlg(str, 2);
				return false;
			}
			DBUtils.close(c2);
		}
		return true;
	}

	/**
	 * Tries to connect every 2 seconds. The do-while condition is checked after each attempt,
	 * including those ended by continue or an exception. That allows 3001 attempts, about 100
	 * minutes, before returning false. The first connection obtained is closed and yields true.
	 */
	public static boolean waitStart(String url) {
		int i = 0;
		do {
			try {
				Thread.sleep(2000);
				java.sql.Connection c = DBUtils.getKLConn(url);
				if(c == null)
					continue;
				else {
					c.close();
					return true;
				}
			} catch (Exception e) {
			}
		} while (i++ < 3000);
		return false;
	}

	/**
	 * Deploys and starts the old database in every old_dir, then does the same for the new one. It
	 * waits for old_dba_url and new_dba_url to answer, and finally returns chkConn's result. cf
	 * supplies is_win and the conf file name, while PROJECT_CONFS supplies the source file paths.
	 */
	public static boolean startAppDB(Log log, String s, App p) {
		XmlUtils._Conf cf = XmlUtils.BUILD_FILE.get(s);
		String[] old_dirs = p.getOld_dir().split(",");
		// Only the file name is kept, so "C:/pkg/db.exe" is placed as "<dir>/bin/db.exe".
		String old_db_file = new File(XmlUtils.PROJECT_CONFS.get(s).getOld_db_file()).getName();
		String old_init_sql = null;
		// A null or empty old_init_sql skips its copy or upload step in both branches.
		if(XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql() != null && (XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql().length() > 0)) {
			old_init_sql = new File(XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql()).getName();
		}
		if(cf.isIs_win()) {
			// On Windows each dir is a local path. There is a 10-second pause before each one, and
			// bin is created if it is missing.
			for(int i = 0; i < old_dirs.length; i ++) {
				try {
					Thread.sleep(10000);
				} catch (Exception e) {
				}
				File bf = new File(old_dirs[i] + "/bin");
				if(!bf.exists())
					bf.mkdirs();
				// The quotes keep paths with spaces together for cmd, and /Y overwrites without a
				// prompt. execBat waits for the copy to end, so the start command below sees the
				// complete file.
				execBat("cmd /c copy /Y \"" + XmlUtils.PROJECT_CONFS.get(s).getOld_db_file() + "\" \"" + old_dirs[i] + "/bin/" + old_db_file + "\"");
				log.info("拷贝服务器程序%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getOld_db_file(), old_dirs[i]);
				if(old_init_sql != null && (old_init_sql.length() > 0)) {
					execBat("cmd /c copy /Y \"" + XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql() + "\" \"" + old_dirs[i] + "/bin/" + old_init_sql + "\"");
					log.info("拷贝init_sql文件%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql(), old_dirs[i]);
				}
				try {
					log.info("开始启动数据库%s", old_dirs[i]);
					String bat_cmd = "cmd /c " + old_dirs[i] + "/bin/" + old_db_file + " -service";
					// The start command is launched without waiting for it to finish, so the
					// database keeps running while this method moves on to the next dir.
					Runtime.getRuntime().exec(bat_cmd);
					System.out.println("bat_cmd:" + bat_cmd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			String[] old_ips = p.getOld_ip().split(",");
			String[] old_sys_users = p.getOld_sys_user().split(",");
			String[] old_sys_pwds = p.getOld_sys_pwd().split(",");
			// old_dirs is indexed by the same i as old_ips, so it needs at least as many entries.
			for(int i = 0; i < old_ips.length; i ++) {
				Connection ssh = Ssh.login(old_ips[i], old_sys_users[i], old_sys_pwds[i]);
				Session ftp = FtpUtil.getConn(old_ips[i], 22, old_sys_users[i], old_sys_pwds[i]);
				// 上传服务器程序
				Ssh.execute(ssh, "rm -rf " + old_dirs[i] + "/server/" + old_db_file);
				FtpUtil.upload(ftp, XmlUtils.PROJECT_CONFS.get(s).getOld_db_file(), old_dirs[i] + "/server/" + old_db_file);
				log.info("上传服务器程序%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getOld_db_file(), old_dirs[i]);
				if(old_init_sql != null && (old_init_sql.length() > 0)) {
					Ssh.execute(ssh, "rm -rf " + old_dirs[i] + "/server/" + old_init_sql);
					FtpUtil.upload(ftp, XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql(), old_dirs[i] + "/server/" + old_init_sql);
					log.info("上传init_sql文件%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql(), old_dirs[i]);
				}
				// The uploaded file must be executable before the next line runs it with -service.
				Ssh.execute(ssh, "chmod +x " + old_dirs[i] + "/server/" + old_db_file);
				Ssh.execute(ssh, old_dirs[i] + "/server/" + old_db_file + " -service");
				log.info("开始启动数据库%s", old_dirs[i]);
				Ssh.close(ssh);
			}
		}
		// The new side repeats the same steps, using db_file and init_sql in place of the old_
		// settings.
		String[] new_dirs = p.getNew_dir().split(",");
		String db_file = new File(XmlUtils.PROJECT_CONFS.get(s).getDb_file()).getName();
		String init_sql = null;
		if(XmlUtils.PROJECT_CONFS.get(s).getInit_sql() != null && (XmlUtils.PROJECT_CONFS.get(s).getInit_sql().length() > 0)) {
			init_sql = new File(XmlUtils.PROJECT_CONFS.get(s).getInit_sql()).getName();
		}
		if(cf.isIs_win()) {
			for(int i = 0; i < new_dirs.length; i ++) {
				try {
					Thread.sleep(10000);
				} catch (Exception e) {
				}
				File bf = new File(new_dirs[i] + "/bin");
				if(!bf.exists())
					bf.mkdirs();
				execBat("cmd /c copy /Y \"" + XmlUtils.PROJECT_CONFS.get(s).getDb_file() + "\" \"" + new_dirs[i] + "/bin/" + db_file + "\"");
				log.info("拷贝服务器程序%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getDb_file(), new_dirs[i]);
				if(init_sql != null && (init_sql.length() > 0)) {
					execBat("cmd /c copy /Y \"" + XmlUtils.PROJECT_CONFS.get(s).getInit_sql() + "\" \"" + new_dirs[i] + "/bin/" + init_sql + "\"");
					log.info("拷贝init_sql文件%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getInit_sql(), new_dirs[i]);
				}
				try {
					log.info("开始启动数据库%s", new_dirs[i]);
					String bat_cmd = "cmd /c " + new_dirs[i] + "/bin/" + db_file + " -service";
					Runtime.getRuntime().exec(bat_cmd);
					System.out.println("bat_cmd:" + bat_cmd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			String[] new_ips = p.getNew_ip().split(",");
			String[] new_sys_users = p.getNew_sys_user().split(",");
			String[] new_sys_pwds = p.getNew_sys_pwd().split(",");
			for(int i = 0; i < new_ips.length; i ++) {
				Connection ssh = Ssh.login(new_ips[i], new_sys_users[i], new_sys_pwds[i]);
				Session ftp = FtpUtil.getConn(new_ips[i], 22, new_sys_users[i], new_sys_pwds[i]);
				// 上传服务器程序
				Ssh.execute(ssh, "rm -rf " + new_dirs[i] + "/server/" + db_file);
				FtpUtil.upload(ftp, XmlUtils.PROJECT_CONFS.get(s).getDb_file(), new_dirs[i] + "/server/" + db_file);
				log.info("上传服务器程序%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getDb_file(), new_dirs[i]);
				if(init_sql != null && (init_sql.length() > 0)) {
					Ssh.execute(ssh, "rm -rf " + new_dirs[i] + "/server/" + init_sql);
					FtpUtil.upload(ftp, XmlUtils.PROJECT_CONFS.get(s).getInit_sql(), new_dirs[i] + "/server/" + init_sql);
					log.info("上传init_sql文件%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getInit_sql(), new_dirs[i]);
				}
				Ssh.execute(ssh, "chmod +x " + new_dirs[i] + "/server/" + db_file);
				Ssh.execute(ssh, new_dirs[i] + "/server/" + db_file + " -service");
				log.info("开始启动数据库%s", new_dirs[i]);
				Ssh.close(ssh);
			}
		}
		// Each wait can last about 100 minutes. The message names the conf file and the app so the
		// failing setting can be found.
		if(!waitStart(p.getOld_dba_url())) {
			String err = "无法连接数据库，请检查 " + cf.getConf_file() + "->" + p.getName() + "->old_dba_url是否正确，或数据库是否正常启动！！！";
			log.error(err);
			Main.dlg(err, 2);
			return false;
		}
		if(!waitStart(p.getNew_dba_url())) {
			String err = "无法连接数据库，请检查 " + cf.getConf_file() + "->" + p.getName() + "->new_dba_url是否正确，或数据库是否正常启动！！！";
			log.error(err);
			Main.dlg(err, 2);
			return false;
		}
		log.info("启动应用%s的新旧数据库完成。。。", p.getName());
		return chkConn(cf.getConf_file(), p, log);
	}

	/**
	 * Same deploy-and-start sequence as startAppDB, but with a single dir/ip list, using the
	 * db_file and init_sql settings. After dba_url answers, a connection to url is tried. A
	 * failure there is logged and shown, but the method still returns true.
	 */
	public static boolean startOtherDB(Log log, String s, Other p) {
		XmlUtils._Conf cf = XmlUtils.BUILD_FILE.get(s);
		String[] dirs = p.getDir().split(",");
		String db_file = new File(XmlUtils.PROJECT_CONFS.get(s).getDb_file()).getName();
		String init_sql = null;
		if(XmlUtils.PROJECT_CONFS.get(s).getInit_sql() != null && (XmlUtils.PROJECT_CONFS.get(s).getInit_sql().length() > 0)) {
			init_sql = new File(XmlUtils.PROJECT_CONFS.get(s).getInit_sql()).getName();
		}
		if(cf.isIs_win()) {
			for(int i = 0; i < dirs.length; i ++) {
				try {
					Thread.sleep(10000);
				} catch (Exception e) {
				}
				File bf = new File(dirs[i] + "/bin");
				if(!bf.exists())
					bf.mkdirs();
				execBat("cmd /c copy /Y \"" + XmlUtils.PROJECT_CONFS.get(s).getDb_file() + "\" \"" + dirs[i] + "/bin/" + db_file + "\"");
				log.info("拷贝服务器程序%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getDb_file(), dirs[i]);
				if(init_sql != null && (init_sql.length() > 0)) {
					execBat("cmd /c copy /Y \"" + XmlUtils.PROJECT_CONFS.get(s).getInit_sql() + "\" \"" + dirs[i] + "/bin/" + init_sql + "\"");
					log.info("拷贝init_sql文件%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getInit_sql(), dirs[i]);
				}
				try {
					log.info("开始启动数据库%s", dirs[i]);
					String bat_cmd = "cmd /c " + dirs[i] + "/bin/" + db_file + " -service";
					Runtime.getRuntime().exec(bat_cmd);
					System.out.println("bat_cmd:" + bat_cmd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			String[] ips = p.getIp().split(",");
			String[] sys_users = p.getSys_user().split(",");
			String[] sys_pwds = p.getSys_pwd().split(",");
			for(int i = 0; i < ips.length; i ++) {
				Connection ssh = Ssh.login(ips[i], sys_users[i], sys_pwds[i]);
				Session ftp = FtpUtil.getConn(ips[i], 22, sys_users[i], sys_pwds[i]);
				// 上传服务器程序
				Ssh.execute(ssh, "rm -rf " + dirs[i] + "/server/" + db_file);
				FtpUtil.upload(ftp, XmlUtils.PROJECT_CONFS.get(s).getDb_file(), dirs[i] + "/server/" + db_file);
				log.info("上传服务器程序%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getDb_file(), dirs[i]);
				if(init_sql != null && (init_sql.length() > 0)) {
					Ssh.execute(ssh, "rm -rf " + dirs[i] + "/server/" + init_sql);
					FtpUtil.upload(ftp, XmlUtils.PROJECT_CONFS.get(s).getInit_sql(), dirs[i] + "/server/" + init_sql);
					log.info("上传init_sql文件%s到数据库%s完成。", XmlUtils.PROJECT_CONFS.get(s).getInit_sql(), dirs[i]);
				}
				Ssh.execute(ssh, "chmod +x " + dirs[i] + "/server/" + db_file);
				Ssh.execute(ssh, dirs[i] + "/server/" + db_file + " -service");
				log.info("开始启动数据库%s", dirs[i]);
				Ssh.close(ssh);
			}
		}
		if(!waitStart(p.getDba_url())) {
			String err = "无法连接数据库，请检查 " + cf.getConf_file() + "->" + p.getName() + "->dba_url是否正确，或数据库是否正常启动！！！";
			log.error(err);
			Main.dlg(err, 2);
			return false;
		}
		log.info("启动%s的数据库完成。。。", p.getName());
		java.sql.Connection cc = DBUtils.getKLConn(p.getUrl());
		if(cc == null) {
			String err = "无法连接数据库，请检查 " + cf.getConf_file() + "->" + p.getName() + "->url是否正确！！！";
			log.error(err);
			Main.dlg(err, 2);
		}
		DBUtils.close(cc);
		return true;
	}

	/**
	 * Connects through url and issues "shutdown immediate" through DBUtils.exeDDL before closing
	 * the connection.
	 */
	public static void shutDB(String url) {
		java.sql.Connection c = DBUtils.getKLConn(url);
		if (c == null) return; // not running: nothing to shut down, and the run goes on
		DBUtils.exeDDL(c, "shutdown immediate");
		DBUtils.close(c);
	}

	/**
	 * Runs a command and echoes its output to the console, reading all of stdout first and then
	 * all of stderr, both decoded as GBK. waitFor comes after both streams reach end-of-file. IO
	 * and interrupt errors are printed, not thrown, so the caller cannot tell whether the command
	 * failed.
	 */
	public static void execBat(String cmd) {
		try {
			Process ps = Runtime.getRuntime().exec(cmd);
			System.out.println("bat_cmd:" + cmd);
			BufferedReader in = new BufferedReader(new InputStreamReader(ps.getInputStream(), "gbk"));
			String c;
			while ((c = in.readLine()) != null) {
				System.out.println(c);
			}
			in.close();
			in = new BufferedReader(new InputStreamReader(ps.getErrorStream(), "gbk"));
			while ((c = in.readLine()) != null) {
				System.err.println(c);
			}
			in.close();
			ps.waitFor();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validates input for exeInit and checks only App entries. Each App first passes checkAppInit;
	 * on non-Windows targets every old and new SSH login is then tried. Problems are grouped under
	 * the app name, then under the conf file name. Returns null when there are none.
	 */
	public static String chkInit(Map<String, List<Object>> obj) {
		String ret = "";
		StringBuffer sb;
		for (String s : obj.keySet()) {
			sb = new StringBuffer("");
			List<Object> l = obj.get(s);
			XmlUtils._Conf cf = XmlUtils.BUILD_FILE.get(s);
			String file_name = cf.getConf_file();
			String str = null;
			for (Object o : l) {
				if (o.getClass().equals(App.class)) {
					App a = ((App) o);
					str = checkAppInit(((App) o), cf.isIs_win());
					if (str != null) {
						sb.append(new StringBuilder("\n").append(a.getName()).append("错误如下：\n").append(str).toString());
						// Login tests are skipped when required fields are missing, since
						// splitting a null list would throw.
						continue;
					}
					// 远程登录检查
					if(!cf.isIs_win()) {
						StringBuffer sb1 = new StringBuffer("");
						String[] old_ips = a.getOld_ip().split(",");
						String[] old_sys_users = a.getOld_sys_user().split(",");
						String[] old_sys_pwds = a.getOld_sys_pwd().split(",");
						for(int i = 0; i < old_ips.length; i ++) {
							Connection ssh = Ssh.login(old_ips[i], old_sys_users[i], old_sys_pwds[i]);
							if(ssh == null) {
								// The password is replaced with asterisks in the message, and the
								// user and ip are shown.
								sb1.append(String.format("\n服务器连接失败，\n连接信息：[old_ip：%s，old_sys_user：%s，old_sys_pwd：%s]", old_ips[i], old_sys_users[i], "******"));
							} else {
								Ssh.close(ssh);
							}
						}
						String[] new_ips = a.getNew_ip().split(",");
						String[] new_sys_users = a.getNew_sys_user().split(",");
						String[] new_sys_pwds = a.getNew_sys_pwd().split(",");
						for(int i = 0; i < new_ips.length; i ++) {
							Connection ssh = Ssh.login(new_ips[i], new_sys_users[i], new_sys_pwds[i]);
							if(ssh == null) {
								sb1.append(String.format("\n服务器连接失败，\n连接信息：[new_ip：%s，new_sys_user：%s，new_sys_pwd：%s]", new_ips[i], new_sys_users[i], "******"));
							} else {
								Ssh.close(ssh);
							}
						}
						if(sb1.length() > 0) {
							sb.append(new StringBuilder("\n").append(a.getName()).append("错误如下：").append(sb1).toString());
						}
					}
				}
			}
			if(sb.length() > 0) {
				ret = new StringBuilder(ret).append("\n").append(file_name).append("错误信息如下：").append(sb).toString();
			}
		}
		// substring(1) drops the newline added in front of the first group. For two failing files
		// the result is "fileA…\nfileB…".
		return ret.length() > 0 ? ret.substring(1) : null;
	}

	/**
	 * Lists every missing field instead of stopping at the first. The ip, user and password fields
	 * are required only when is_win is false, while the dir and init_exec fields are always
	 * required.
	 */
	private static String checkAppInit(App a, boolean is_win) {
		StringBuffer sb = new StringBuffer("");

		if(!is_win) {
			if (isEmpty(a.getOld_ip())) {
				sb.append("\n参数old_ip不能为空！！！");
			}
			if (isEmpty(a.getOld_sys_user())) {
				sb.append("\n参数old_sys_user不能为空！！！");
			}
			if (isEmpty(a.getOld_sys_pwd())) {
				sb.append("\n参数old_sys_pwd不能为空！！！");
			}
		}
		if (isEmpty(a.getOld_dir())) {
			sb.append("\n参数old_dir不能为空！！！");
		}
		if (isEmpty(a.getOld_init_exec())) {
			sb.append("\n参数old_init_exec不能为空！！！");
		}

		if(!is_win) {
			if (isEmpty(a.getNew_ip())) {
				sb.append("\n参数new_ip不能为空！！！");
			}
			if (isEmpty(a.getNew_sys_user())) {
				sb.append("\n参数new_sys_user不能为空！！！");
			}
			if (isEmpty(a.getNew_sys_pwd())) {
				sb.append("\n参数new_sys_pwd不能为空！！！");
			}
		}

		if (isEmpty(a.getNew_dir())) {
			sb.append("\n参数new_dir不能为空！！！");
		}
		if (isEmpty(a.getNew_init_exec())) {
			sb.append("\n参数new_init_exec不能为空！！！");
		}

		return sb.length() == 0 ? null : sb.substring(1);
	}

	/**
	 * Validates input for exe. For each key it runs chkDB, then checks every entry. On Windows it
	 * checks that each configured directory exists locally; otherwise it tests each SSH login.
	 * Unlike chkInit, Other entries are also checked.
	 */
	public static String chkOpt(Map<String, List<Object>> obj) {
		String ret = "";
		StringBuffer sb;
		for (String s : obj.keySet()) {
			sb = new StringBuffer("");
			List<Object> l = obj.get(s);
			XmlUtils._Conf cf = XmlUtils.BUILD_FILE.get(s);
			String file_name = cf.getConf_file();
			// The project-wide file settings are checked once per key, before its entries.
			String str = chkDB(s);
			if(str != null) {
				sb.append(new StringBuilder("\n").append(str).toString());
			}
			for (Object o : l) {
				if (o.getClass().equals(App.class)) {
					App a = ((App) o);
					str = checkApp(((App) o), cf.isIs_win());
					if (str != null) {
						sb.append(new StringBuilder("\n").append(a.getName()).append("错误如下：\n").append(str).toString());
						continue;
					}
					StringBuffer sb1 = new StringBuffer("");
					if(cf.isIs_win()) {
						String[] old_dir = a.getOld_dir().split(",");
						for(String dir : old_dir) {
							// Missing directories are added straight to the key's messages, not
							// under the app heading used for login failures.
							if(!new File(dir).exists()) {
								sb.append(new StringBuilder("\n参数old_dir中指定的目录").append(dir).append("不存在！！！").toString());
							}
						}
						String[] new_dir = a.getNew_dir().split(",");
						for(String dir : new_dir) {
							if(!new File(dir).exists()) {
								sb.append(new StringBuilder("\n参数new_dir中指定的目录").append(dir).append("不存在！！！").toString());
							}
						}
					} else {// 远程登录检查
						String[] old_ips = a.getOld_ip().split(",");
						String[] old_sys_users = a.getOld_sys_user().split(",");
						String[] old_sys_pwds = a.getOld_sys_pwd().split(",");
						for(int i = 0; i < old_ips.length; i ++) {
							Connection ssh = Ssh.login(old_ips[i], old_sys_users[i], old_sys_pwds[i]);
							if(ssh == null) {
								sb1.append(String.format("\n服务器连接失败，\n连接信息：[old_ip：%s，old_sys_user：%s，old_sys_pwd：%s]", old_ips[i], old_sys_users[i], "******"));
							} else {
								Ssh.close(ssh);
							}
						}
						String[] new_ips = a.getNew_ip().split(",");
						String[] new_sys_users = a.getNew_sys_user().split(",");
						String[] new_sys_pwds = a.getNew_sys_pwd().split(",");
						for(int i = 0; i < new_ips.length; i ++) {
							Connection ssh = Ssh.login(new_ips[i], new_sys_users[i], new_sys_pwds[i]);
							if(ssh == null) {
								sb1.append(String.format("\n服务器连接失败，\n连接信息：[new_ip：%s，new_sys_user：%s，new_sys_pwd：%s]", new_ips[i], new_sys_users[i], "******"));
							} else {
								Ssh.close(ssh);
							}
						}
					}
					if(sb1.length() > 0) {
						sb.append(new StringBuilder("\n").append(a.getName()).append("错误如下：").append(sb1).toString());
					}
				} else {
					Other t = ((Other) o);
					str = checkOther(t, cf.isIs_win());
					if (str != null) {
						sb.append(new StringBuilder("\n").append(t.getName()).append("错误如下：\n").append(str).toString());
						continue;
					}
					StringBuffer sb1 = new StringBuffer("");
					if(cf.isIs_win()) {
						String[] dirs = t.getDir().split(",");
						for(String dir : dirs) {
							if(!new File(dir).exists()) {
								sb.append(new StringBuilder("\n参数dir中指定的目录").append(dir).append("不存在！！！").toString());
							}
						}
					} else {// 远程登录检查
						String[] ips = t.getIp().split(",");
						String[] sys_users = t.getSys_user().split(",");
						String[] sys_pwds = t.getSys_pwd().split(",");
						for(int i = 0; i < ips.length; i ++) {
							Connection ssh = Ssh.login(ips[i], sys_users[i], sys_pwds[i]);
							if(ssh == null) {
								sb1.append(String.format("\n服务器连接失败，\n连接信息：[ip：%s，sys_user：%s，sys_pwd：%s]", ips[i], sys_users[i], "******"));
							} else {
								Ssh.close(ssh);
							}
						}
					}
					if(sb1.length() > 0) {
						sb.append(new StringBuilder("\n").append(t.getName()).append("错误如下：").append(sb1).toString());
					}
				}
			}
			if(sb.length() > 0) {
				ret = new StringBuilder(ret).append("\n").append(file_name).append("错误信息如下：").append(sb).toString();
			}
		}
		return ret.length() > 0 ? ret.substring(1) : null;
	}

	/**
	 * Lists all missing App fields. log_file is optional, but when it is given its parent
	 * directory must exist. sql_list must be non-empty, and every path in it must exist on this
	 * machine.
	 */
	private static String checkApp(App a, boolean is_win) {
		StringBuffer sb = new StringBuffer("");
		if (isEmpty(a.getAnt_target())) {
			sb.append("\n参数ant_target不能为空！！！");
		}
		if (isEmpty(a.getOld_url())) {
			sb.append("\n参数old_url不能为空！！！");
		}
		if (isEmpty(a.getOld_dba_url())) {
			sb.append("\n参数old_dba_url不能为空！！！");
		}

		if(!is_win) {
			if (isEmpty(a.getOld_ip())) {
				sb.append("\n参数old_ip不能为空！！！");
			}
			if (isEmpty(a.getOld_sys_user())) {
				sb.append("\n参数old_sys_user不能为空！！！");
			}
			if (isEmpty(a.getOld_sys_pwd())) {
				sb.append("\n参数old_sys_pwd不能为空！！！");
			}
		}
		if (isEmpty(a.getOld_dir())) {
			sb.append("\n参数old_dir不能为空！！！");
		}
		if (isEmpty(a.getNew_url())) {
			sb.append("\n参数new_url不能为空！！！");
		}
		if (isEmpty(a.getNew_dba_url())) {
			sb.append("\n参数new_dba_url不能为空！！！");
		}

		if(!is_win) {
			if (isEmpty(a.getNew_ip())) {
				sb.append("\n参数new_ip不能为空！！！");
			}
			if (isEmpty(a.getNew_sys_user())) {
				sb.append("\n参数new_sys_user不能为空！！！");
			}
			if (isEmpty(a.getNew_sys_pwd())) {
				sb.append("\n参数new_sys_pwd不能为空！！！");
			}
		}

		if (isEmpty(a.getNew_dir())) {
			sb.append("\n参数new_dir不能为空！！！");
		}
		if (!isEmpty(a.getLog_file())) {
			// "logs/run.log" requires "logs" to exist. A bare "run.log" has no parent and passes.
			String dir = new File(a.getLog_file()).getParent();
			if (dir != null && !new File(dir).exists()) {
				sb.append(new StringBuilder("\n参数log_file中指定的文件").append(a.getLog_file()).append("的目录不存在，无法创建log文件！！！").toString());
			}
		}

		if (a.getSql_list() == null || a.getSql_list().size() == 0) {
			sb.append("\n参数sql_list中必须指定SQL脚本文件！！！");
		} else {
			for (FileObj pf : a.getSql_list()) {
				if (!new File(pf.getPath()).exists()) {
					sb.append(new StringBuilder("\n参数sql_file中指定的SQL文件").append(pf.getPath()).append("不存在！！！").toString());
				}
			}
		}
		return sb.length() == 0 ? null : sb.substring(1);
	}

	/**
	 * Lists all missing Other fields. ip, sys_user and sys_pwd are required only when is_win is
	 * false.
	 */
	private static String checkOther(Other o, boolean is_win) {
		StringBuffer sb = new StringBuffer("");

		if (isEmpty(o.getAnt_target())) {
			sb.append("\n参数ant_target不能为空！！！");
		}
		if (isEmpty(o.getDba_url())) {
			sb.append("\n参数dba_url不能为空！！！");
		}
		if (isEmpty(o.getDir())) {
			sb.append("\n参数dir不能为空！！！");
		}

		if(!is_win) {
			if (isEmpty(o.getIp())) {
				sb.append("\n参数ip不能为空！！！");
			}
			if (isEmpty(o.getSys_user())) {
				sb.append("\n参数sys_user不能为空！！！");
			}
			if (isEmpty(o.getSys_pwd())) {
				sb.append("\n参数sys_pwd不能为空！！！");
			}
		}

		if (isEmpty(o.getUrl())) {
			sb.append("\n参数url不能为空！！！");
		}
		return sb.length() == 0 ? null : sb.substring(1);
	}

	/**
	 * All four project files are required and must exist on this machine whatever is_win is,
	 * because they are the sources that the start methods copy or upload.
	 */
	private static String chkDB(String s) {
		StringBuffer sb = new StringBuffer("");
		if(isEmpty(XmlUtils.PROJECT_CONFS.get(s).getOld_db_file())) {
			sb.append("\n参数old_db_file不能为空！！！");
		} else {
			if(!new File(XmlUtils.PROJECT_CONFS.get(s).getOld_db_file()).exists()) {
				sb.append("\n参数old_db_file中指定的文件不存在！！！");
			}
		}

		if(isEmpty(XmlUtils.PROJECT_CONFS.get(s).getDb_file())) {
			sb.append("\n参数db_file不能为空！！！");
		} else {
			if(!new File(XmlUtils.PROJECT_CONFS.get(s).getDb_file()).exists()) {
				sb.append("\n参数db_file中指定的文件不存在！！！");
			}
		}

		if(isEmpty(XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql())) {
			sb.append("\n参数old_init_sql不能为空！！！");
		} else {
			if(!new File(XmlUtils.PROJECT_CONFS.get(s).getOld_init_sql()).exists()) {
				sb.append("\n参数old_init_sql中指定的文件不存在！！！");
			}
		}

		if(isEmpty(XmlUtils.PROJECT_CONFS.get(s).getInit_sql())) {
			sb.append("\n参数init_sql不能为空！！！");
		} else {
			if(!new File(XmlUtils.PROJECT_CONFS.get(s).getInit_sql()).exists()) {
				sb.append("\n参数init_sql中指定的文件不存在！！！");
			}
		}
		return sb.length() == 0 ? null : sb.substring(1);
	}

	/**
	 * Only null and "" count as empty; " " is accepted. chkConn trims the user before its check.
	 */
	private static boolean isEmpty(String param) {
		return (param == null || param.equals("")) ? true : false;
	}
}
