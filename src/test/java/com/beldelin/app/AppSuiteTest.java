package com.beldelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.StandIn;
import com.beldelin.common.PlateformExcel;
import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.App;
import com.beldelin.common.bean.FileObj;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Job R3: an app suite replays the shipped SQL list (res/app/app.sql) on an old and a new stand-in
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
			App a = new App();
			a.setId(103);
			a.setOld_url(old.url);
			a.setNew_url(nu.url);
			a.setLog_file(log.getPath());
			FileObj f = new FileObj();
			f.setPath("res/app/app.sql");
			a.getSql_list().add(f);
			XmlUtils._C c = new XmlUtils._C();
			c.getAppList().add(a);
			XmlUtils.M.put("app-test", c);
			PlateformExcel.HTDL.set("app-test");

			Result r = JUnitCore.runClasses(JtoaTest.class);
			assertEquals(3, r.getRunCount());
			assertEquals(3, r.getFailureCount());
			assertEquals("res/app/app.sql=>[select id, name from app_t order by id\n]",
					r.getFailures().get(2).getDescription().getMethodName());
			String s = new String(Files.readAllBytes(log.toPath()));
			assertTrue(s, s.contains("SQL:update app_t set name = 'b' where id = 1"));
			assertTrue(s, s.contains("expected:<b[]> but was:<b[    ]>"));
		} finally {
			PlateformExcel.HTDL.remove();
			XmlUtils.M.remove("app-test");
			old.stop();
			nu.stop();
			log.delete();
		}
	}

	private static void create(StandIn db, String nameType) throws Exception {
		try (Connection c = db.connect()) {
			c.createStatement().execute("create table app_t(id int primary key, name " + nameType + ")");
		}
	}
}
