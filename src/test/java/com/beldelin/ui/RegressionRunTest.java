/*
 * Runs CmdExecUtils.exeInit and exe end to end over SSH, on the host of the shipped config's 本地环境
 * entry with id Const.ACID. app() builds the JTOA App, whose old and new instances live under a
 * fresh dir and use ports from free(). conf() registers the tasks in the static XmlUtils maps
 * under KEY and returns the task map the runners take. Results are checked in files under dir and
 * in the .xls reports written to the working directory. clean() runs after each test and undoes
 * all of this: it closes the log, removes the KEY entries, resets Main.classFactory, deletes
 * working-directory files whose names contain KEY, and deletes dir.
 */
package com.beldelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.common.Const;
import com.beldelin.common.TestCaseClassFactory;
import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.FileObj;
import com.beldelin.common.bean.Other;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextArea;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

import ch.ethz.ssh2.Connection;

/**
 * Preparing the apps (应用回归环境准备) and a full run (执行测试用例) over SSH to the host the shipped config names (made ready by .ci/ssh-setup.sh), each
 * instance in its own folder and on a free port.
 */
public class RegressionRunTest {
	private static final String KEY = "run-test";
	/** ip, sys_user, sys_pwd of the shipped config's other_db */
	private final Other host = XmlUtils.getOtherById("本地环境", Const.ACID);
	/**
	 * The nanoTime suffix gives each test instance a directory of its own.
	 */
	private final File dir = new File("/tmp/beldelin-test-" + System.nanoTime());
	private final Log log = new Log(new JTextArea(), KEY);

	@After
	public void clean() throws Exception {
		log.close();
		XmlUtils.PROJECT_CONFS.remove(KEY);
		XmlUtils.BUILD_FILE.remove(KEY);
		Main.classFactory = null;
		// Removes the reports and any other working-directory files named with KEY.
		for (File f : new File(".").listFiles((d, n) -> n.contains(KEY)))
			f.delete();
		if (dir.exists())
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
	}

	@Test(timeout = 60000)
	public void initRunsTheAppCommandsOnTheHosts() throws Exception {
		// exeInit runs each instance's init command; prep wrote port=N into server.properties,
		// which read() compares.
		App a = app(free(), free());
		assertTrue(CmdExecUtils.exeInit(log, conf(a)));
		assertEquals("port=" + port(a.getOld_url()), read("old/server/server.properties"));
		assertEquals("port=" + port(a.getNew_url()), read("new/server/server.properties"));
	}

	@Test(timeout = 120000)
	public void runDeploysStartsRunsStopsAndReports() throws Exception {
		App a = app(free(), free());
		Other o = new Other();
		o.setId(Const.ACID);
		o.setName("acid测试");
		o.setAnt_target("acid");
		o.setDir(dir + "/db");
		o.setIp(host.getIp());
		o.setSys_user(host.getSys_user());
		o.setSys_pwd(host.getSys_pwd());
		int p = free();
		o.setUrl(url(p));
		o.setDba_url(url(p));
		Connection ssh = Ssh.login(host.getIp(), host.getSys_user(), host.getSys_pwd());
		// One SSH command prepares the old, new and db directories; && stops at the first failing
		// step.
		Ssh.execute(ssh, a.getOld_init_exec() + " && " + a.getNew_init_exec() + " && " + prep(o.getDir(), p));
		Ssh.close(ssh);
		// exe takes its test cases from Main.classFactory, which clean() resets to null.
		Main.classFactory = new TestCaseClassFactory();
		Main.classFactory.loadXml(new File(getClass().getClassLoader().getResource("test_cases.xml").getPath()));

		assertTrue(CmdExecUtils.exe(log, conf(o, a)));
		for (String d : Arrays.asList("db", "old", "new")) {
			String s = read(d + "/server/server.log");
			// Each of the three servers must have logged that it listened and then shut down.
			assertTrue(s, s.contains("listening on port") && s.contains("\nshutdown immediate"));
		}
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(reports()[0]))) {
			// the app's replay agrees on old and new: the header alone
			assertEquals(0, wb.getSheet("JTOA").getLastRowNum());
			assertEquals("序号", wb.getSheet("JTOA").getRow(0).getCell(0).getStringCellValue());
			// ACIDTest's statements the stand-in does not know, one row each
			HSSFRow r = wb.getSheet("acid测试").getRow(1);
			assertEquals("1", r.getCell(0).getStringCellValue());
			assertEquals("com.beldelin.acid.ACIDTest", r.getCell(2).getStringCellValue());
		}

		// 启动 again in the same session: the app's cases connect again
		assertTrue(CmdExecUtils.exe(log, conf(a)));
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(reports()[1]))) {
			assertEquals(0, wb.getSheet("JTOA").getLastRowNum());
		}
	}

	/** The reports written so far, oldest first. */
	private static File[] reports() {
		// Names start with KEY_测试报告_ and end in .xls; the sort is by name.
		File[] f = new File(".").listFiles((d, n) -> n.startsWith(KEY + "_测试报告_") && n.endsWith(".xls"));
		Arrays.sort(f);
		return f;
	}

	/** The JTOA app (id 103), its old and new instances under dir on the given ports. */
	private App app(int oldPort, int newPort) {
		App a = new App();
		a.setId(Const.APP_JTOA);
		a.setName("JTOA");
		a.setAnt_target("app_jtoa");
		a.setOld_ip(host.getIp());
		a.setOld_sys_user(host.getSys_user());
		a.setOld_sys_pwd(host.getSys_pwd());
		a.setOld_dir(dir + "/old");
		a.setOld_url(url(oldPort));
		a.setOld_dba_url(url(oldPort));
		a.setOld_init_exec(prep(a.getOld_dir(), oldPort));
		a.setNew_ip(host.getIp());
		a.setNew_sys_user(host.getSys_user());
		a.setNew_sys_pwd(host.getSys_pwd());
		a.setNew_dir(dir + "/new");
		a.setNew_url(url(newPort));
		a.setNew_dba_url(url(newPort));
		a.setNew_init_exec(prep(a.getNew_dir(), newPort));
		a.setLog_file(dir + "/app.log");
		FileObj f = new FileObj();
		f.setPath("res/app/app.sql");
		// The app's SQL list holds a single file.
		a.getSql_list().add(f);
		return a;
	}

	/** One conf under KEY with the shipped server program and init SQL. */
	private Map<String, List<Object>> conf(Object... tasks) {
		// Copies the four file settings from the shipped 本地环境 conf. Other tasks join the other
		// list and everything else is cast to App, so any other type throws ClassCastException.
		XmlUtils._ProjectConf shipped = XmlUtils.PROJECT_CONFS.get("本地环境");
		XmlUtils._ProjectConf c = new XmlUtils._ProjectConf();
		c.setDb_file(shipped.getDb_file());
		c.setOld_db_file(shipped.getOld_db_file());
		c.setInit_sql(shipped.getInit_sql());
		c.setOld_init_sql(shipped.getOld_init_sql());
		for (Object t : tasks)
			if (t instanceof Other)
				c.getOtherList().add((Other) t);
			else
				c.getAppList().add((App) t);
		XmlUtils._Conf cf = new XmlUtils._Conf();
		cf.setConf_file(KEY + ".xml");
		XmlUtils.PROJECT_CONFS.put(KEY, c);
		XmlUtils.BUILD_FILE.put(KEY, cf);
		Map<String, List<Object>> m = new HashMap<String, List<Object>>();
		// The map holds a mutable copy of the task list.
		m.put(KEY, new ArrayList<Object>(Arrays.asList(tasks)));
		return m;
	}

	private static String prep(String d, int port) {
		// For example, prep("/tmp/x", 7000) gives mkdir -p /tmp/x/server && echo port=7000 >
		// /tmp/x/server/server.properties.
		return "mkdir -p " + d + "/server && echo port=" + port + " > " + d + "/server/server.properties";
	}

	private String url(int port) {
		return "jdbc:beldelin://" + host.getIp() + ":" + port + "/SYSTEM?user=SYSDBA&password=SYSDBA";
	}

	private static int port(String url) {
		return Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1"));
	}

	private String read(String f) throws Exception {
		// trim drops the trailing newline echo writes, so the text compares equal to port=N.
		return new String(Files.readAllBytes(new File(dir, f).toPath()), "UTF-8").trim();
	}

	private static int free() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
