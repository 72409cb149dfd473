/*
 * Checks the error text CmdExecUtils.chkOpt builds for tasks whose project conf and conf file are
 * registered in the static XmlUtils maps PROJECT_CONFS and BUILD_FILE under a key, and that shutDB
 * returns for a port nothing listens on. The entries these tests put in those maps are not removed
 * afterwards.
 */
package com.beldelin.ui;

import static org.junit.Assert.assertTrue;

import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.Other;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The check run before 启动 reports an empty field and a missing file.
 */
public class CmdExecUtilsTest {

	@Test
	public void chkOptReportsEmptyTargetAndMissingFile() {
		XmlUtils._ProjectConf c = new XmlUtils._ProjectConf();
		// Only db_file names a path that is absent; the other three point at pom.xml in the
		// working directory, so the text must not mention old_db_file.
		c.setDb_file("no/such/beldelin-server");
		c.setOld_db_file("pom.xml");
		c.setInit_sql("pom.xml");
		c.setOld_init_sql("pom.xml");
		XmlUtils._Conf cf = new XmlUtils._Conf();
		cf.setConf_file("bad_conf.xml");
		XmlUtils.PROJECT_CONFS.put("bad", c);
		XmlUtils.BUILD_FILE.put("bad", cf);

		Other o = new Other();
		o.setName("语法测试");
		// An empty ant target must be reported under the task's name.
		o.setAnt_target("");
		o.setDba_url("jdbc:beldelin://127.0.0.1:6688/SYSTEM");
		o.setUrl("jdbc:beldelin://127.0.0.1:6688/SYSTEM");
		o.setDir("/tmp/beldelin/db");
		o.setIp("127.0.0.1");
		o.setSys_user("tester");
		o.setSys_pwd("tester");
		List<Object> l = new ArrayList<Object>();
		l.add(o);
		Map<String, List<Object>> m = new HashMap<String, List<Object>>();
		m.put("bad", l);

		String err = CmdExecUtils.chkOpt(m);
		assertTrue(err, err.startsWith("bad_conf.xml错误信息如下："));
		assertTrue(err, err.contains("参数db_file中指定的文件不存在！！！"));
		assertTrue(err, !err.contains("old_db_file"));
		assertTrue(err, err.contains("语法测试错误如下：\n参数ant_target不能为空！！！"));
	}

	@Test
	public void chkOptTakesABareLogFileName() {
		XmlUtils._ProjectConf c = new XmlUtils._ProjectConf();
		XmlUtils._Conf cf = new XmlUtils._Conf();
		cf.setConf_file("app_conf.xml");
		XmlUtils.PROJECT_CONFS.put("app", c);
		XmlUtils.BUILD_FILE.put("app", cf);
		App a = new App();
		a.setName("应用测试");
		// A bare file name with no directory must not be reported as a log_file error.
		a.setLog_file("app.log");
		Map<String, List<Object>> m = new HashMap<String, List<Object>>();
		m.put("app", Arrays.<Object>asList(a));

		String err = CmdExecUtils.chkOpt(m);
		assertTrue(err, err.contains("应用测试错误如下：\n参数ant_target不能为空！！！"));
		assertTrue(err, !err.contains("log_file"));
	}

	@Test
	public void shutDBOfAServerThatIsNotRunningReturns() throws Exception {
		// Binding port 0 picks a free port, and closing it leaves nothing listening there; shutDB
		// must then return rather than hang or throw.
		java.net.ServerSocket free = new java.net.ServerSocket(0);
		free.close();
		CmdExecUtils.shutDB("jdbc:beldelin://127.0.0.1:" + free.getLocalPort() + "/SYSTEM?user=SYSDBA&password=SYSDBA");
	}
}
