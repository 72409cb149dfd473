/*
 * Runs HibernateBatchTest in a child JVM with a copy of the shipped hibernate.cfg.xml whose port
 * is rewritten to this StandIn's. It then checks both the child's printed lines and the row the
 * child left in test_user.
 */
package com.beldelin.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * HibernateBatchTest.main, run as a program with the shipped hibernate.cfg.xml pointed at a
 * stand-in, saves a User into test_user and loads it back.
 */
public class HibernateBatchMainTest {

	@Test
	public void mainSavesAndLoadsAUser() throws Exception {
		StandIn db = StandIn.start();
		File dir = Files.createTempDirectory("hcfg").toFile();
		File cfg = new File(dir, "hibernate.cfg.xml");
		try {
			String s = new String(Files.readAllBytes(Paths.get("src/main/resources/hibernate.cfg.xml")), "UTF-8");
			Files.write(cfg.toPath(), s.replace("127.0.0.1:6688", "127.0.0.1:" + db.port).getBytes("UTF-8"));
			// The temp folder goes first on the child's classpath, so its copy of
			// hibernate.cfg.xml is found before the shipped one.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					dir + File.pathSeparator + System.getProperty("java.class.path"), HibernateBatchTest.class.getName())
					.redirectErrorStream(true).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = p.getInputStream();
			byte[] b = new byte[4096];
			// Output and errors are merged and read to the end of the stream before waitFor, so a
			// full pipe cannot stall the child.
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
			p.waitFor();
			String o = out.toString();
			// The newline on each side makes each check match a whole printed line.
			assertTrue(o, o.contains("\naaaaaa\n") && o.contains("\nEUR\n") && o.contains("\n1\nclass java.math.BigDecimal"));
			try (Connection c = db.connect()) {
				ResultSet rs = c.createStatement().executeQuery("select id, c1, c8 from test_user");
				assertTrue(rs.next());
				assertEquals(1, rs.getInt(1));
				assertEquals(22, rs.getInt(2));
				assertEquals("aaaaaa", rs.getString(3));
			}
		} finally {
			db.stop();
			cfg.delete();
			dir.delete();
		}
	}
}
