package com.beldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.StandIn;
import com.beldelin.common.Const;
import com.beldelin.common.PlateformExcel;
import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.FileObj;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * An app suite replays the shipped SQL list (res/app/app.sql) on an old and a new stand-in
 * and lists what differs, one case per command.
 */
public class AppSuiteTest {

	@Test
	public void replaysOnOldAndNewAndListsTheDifferences() throws Exception {
		StandIn old = StandIn.start();
		StandIn nu = StandIn.start();
		File log = File.createTempFile("app", ".log");
		try {
			create(old, "varchar(20)");
			create(nu, "char(5)");
			Result r = replay(old, nu, "res/app/app.sql", log);
			assertEquals(3, r.getRunCount());
			assertEquals(3, r.getFailureCount());
			assertEquals("res/app/app.sql=>[select id, name from app_t order by id\n]",
					r.getFailures().get(2).getDescription().getMethodName());
			String s = new String(Files.readAllBytes(log.toPath()));
			assertTrue(s, s.contains("SQL:update app_t set name = 'b' where id = 1"));
			assertTrue(s, s.contains("expected:<b[]> but was:<b[    ]>"));
		} finally {
			old.stop();
			nu.stop();
			log.delete();
		}
	}

	/**
	 * The new side holds a=1 where the old holds a=0. The select, which starts with a comment, is
	 * reported under its whole text; the update of the listed table USER_TAB with no WHERE leaves
	 * both sides equal, so it is compared and passes instead of crashing.
	 */
	@Test
	public void replaysACommentedCommandWholeAndComparesAnUpdateWithNoWhere() throws Exception {
		StandIn old = StandIn.start();
		StandIn nu = StandIn.start();
		File sql = File.createTempFile("app", ".sql");
		File log = File.createTempFile("app", ".log");
		try {
			fill(old, 0);
			fill(nu, 1);
			String select = "/* c */ select a from USER_TAB where a = ? {PN=1<1,I4,0>}\n";
			Files.write(sql.toPath(), (select + "/\nupdate USER_TAB set a = 2\n/\n").getBytes());
			Result r = replay(old, nu, sql.getPath(), log);
			assertEquals(2, r.getRunCount());
			assertEquals(r.getFailures().toString(), 1, r.getFailureCount());
			assertEquals(sql.getPath() + "=>[" + select + "]",
					r.getFailures().get(0).getDescription().getMethodName());
		} finally {
			old.stop();
			nu.stop();
			sql.delete();
			log.delete();
		}
	}

	/** Runs JtoaTest as the app of a conf that names the two stand-ins and the SQL list. */
	private static Result replay(StandIn old, StandIn nu, String sqlPath, File log) {
		App a = new App();
		a.setId(Const.APP_JTOA);
		a.setOld_url(old.url);
		a.setNew_url(nu.url);
		a.setLog_file(log.getPath());
		FileObj f = new FileObj();
		f.setPath(sqlPath);
		a.getSql_list().add(f);
		XmlUtils._ProjectConf c = new XmlUtils._ProjectConf();
		c.getAppList().add(a);
		XmlUtils.PROJECT_CONFS.put("app-test", c);
		PlateformExcel.HTDL.set("app-test");
		try {
			return JUnitCore.runClasses(JtoaTest.class);
		} finally {
			PlateformExcel.HTDL.remove();
			XmlUtils.PROJECT_CONFS.remove("app-test");
		}
	}

	private static void fill(StandIn db, int a) throws Exception {
		try (Connection c = db.connect()) {
			c.createStatement().execute("create table USER_TAB(a int)");
			PreparedStatement ps = c.prepareStatement("insert into USER_TAB values(?)");
			ps.setInt(1, a);
			ps.executeUpdate();
		}
	}

	private static void create(StandIn db, String nameType) throws Exception {
		try (Connection c = db.connect()) {
			c.createStatement().execute("create table app_t(id int primary key, name " + nameType + ")");
		}
	}
}
