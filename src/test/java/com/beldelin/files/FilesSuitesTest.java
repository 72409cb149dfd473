/*
 * Runs three shipped suite classes through JUnitCore against one StandIn shared by the whole
 * class. start registers the conf before the tests. stop removes the conf, stops the server and
 * deletes any file in the working folder whose name ends in _files-test.log.
 */
package com.beldelin.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.StandIn;
import com.beldelin.common.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * The files suites run the shipped cases (res/txt, res/txt_2, res/excel) through JUnitCore, as the
 * GUI does, against a stand-in named by a conf of their own (others 1 and 2).
 */
public class FilesSuitesTest {
	private static final String CONF = "files-test";
	private static StandIn db;

	@BeforeClass
	public static void start() throws Exception {
		db = StandIn.start();
		// Both ids point at this one server, so suites connecting through either of them reach the
		// same database.
		db.asOthers(CONF, Const.SYNTAX, Const.BUG);
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.forget(CONF);
		db.stop();
		for (File f : new File(".").listFiles())
			if (f.getName().endsWith("_" + CONF + ".log"))
				f.delete();
	}

	@Test
	public void shippedCasesRunNamedAfterTheirRows() {
		final List<String> names = new ArrayList<String>();
		JUnitCore core = new JUnitCore();
		core.addListener(new RunListener() {
			@Override
			public void testFinished(Description d) {
				names.add(d.getMethodName());
			}
		});
		Result r = core.run(TxtSQLTest.class, TxtSQL2Test.class, BugExcelSQLTest.class);
		assertTrue(String.valueOf(r.getFailures()), r.wasSuccessful());
		// The listener records names in finish order: each txt suite yields its sample.sql case,
		// and the excel suite yields one case named after its file and row.
		assertEquals(Arrays.asList("sample.sql", "sample.sql", "bug.xlsx[1.查询常量]"), names);
	}
}
