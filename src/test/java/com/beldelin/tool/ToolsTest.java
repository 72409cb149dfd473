/*
 * Runs each console and tool main class as a child JVM against a StandIn server, feeding it stdin
 * and checking its output, exit status and the files it writes. start() makes one server and a
 * temporary directory holding pcons.ini, the login the consoles read when no argument is given,
 * and more.csv; every child runs in that directory. run() launches every child and records the
 * exit status in the field exit, which callers then assert. session() drives one long scripted
 * session that both console variants must pass. stop() deletes the directory's files and then the
 * directory.
 */
package com.beldelin.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldelin.StandIn;
import com.beldelin.jdbc.JdbcUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The two consoles ( fed a typed session on stdin, logging in from pcons.ini or args[0])
 * and the tools (export, export with quotes, import), each run as its own program, since they end with
 * System.exit.
 */
public class ToolsTest {
	private static StandIn db;
	private static File dir;
	private static String host;
	/**
	 * Exit status of the last child run; an instance field, since JUnit makes a new instance for
	 * each test.
	 */
	private int exit;

	@BeforeClass
	public static void start() throws Exception {
		db = StandIn.start();
		// host:port form, used in pcons.ini and as the host part of the login argument.
		host = "127.0.0.1:" + db.port;
		dir = Files.createTempDirectory("tools").toFile();
		// The consoles read url, database, user and Password (capitalised as written) from here.
		write("pcons.ini", "url=" + host + "\ndatabase=SYSTEM\nuser=SYSDBA\nPassword=SYSDBA\n");
		write("more.csv", "26,n26\n27,n27\n");
	}

	@AfterClass
	public static void stop() throws Exception {
		db.stop();
		// Only top-level files are deleted, which is enough since run and write create flat files
		// in dir.
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	private static void write(String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}

	/** Runs a main class in a child JVM in dir with the given stdin; sets exit and returns the output. */
	private String run(Class<?> main, String input, String... args) throws Exception {
		// Command: the java binary, -cp with this JVM's class path, the class name, then args; for
		// example, two args make an array of 6.
		String[] cmd = new String[4 + args.length];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = main.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		File out = new File(dir, "out.txt");
		// stdout and stderr are merged into out.txt, which is overwritten on each run.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		p.getOutputStream().write(input.getBytes("UTF-8"));
		// Closing stdin gives the child end of input, which ends a console that reads it.
		p.getOutputStream().close();
		// Waits up to 60 s and then kills the child either way; the output is read before the
		// assert, so a hung run's failure message shows up to 2000 of its characters.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		String o = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		assertTrue("still running: " + o.substring(0, Math.min(o.length(), 2000)), ended);
		// Only reached once the child has ended, so exitValue does not throw.
		exit = p.exitValue();
		return o;
	}

	private void session(Class<?> console, String table, String... args) throws Exception {
		StringBuilder rows = new StringBuilder();
		// 25 insert lines, run through the console's << script command.
		for (int i = 1; i <= 25; i++)
			rows.append("insert into " + table + " values(" + i + ", 'n" + i + "');\n");
		write(table + ".sql", rows.toString());
		String o = run(console, "create table " + table + "(id int primary key, name varchar(20));\n"
				+ "<< " + new File(dir, table + ".sql") + "\n"
				+ "create view v_" + table + " as select id from " + table + ";\n"
				+ "set lines 10;\nselect * from " + table + " order by id;\n\nd 12,2\n/\n"
				+ ">>\nselect count(*) from " + table + "\nwhere id > 20\n/\n>\n"
				+ "desc " + table + "\ninfo table\ninfo index\ninfo view\nset width 100;\nshow setups;\n"
				+ "import(" + table + "," + new File(dir, "more.csv") + ",',')\n"
				+ "select name from " + table + " where id=? {=1<1,I4,26>};\n"
				+ "select * from nosuch;\nhelp\nquit\n", args);
		String t = table.toUpperCase();
		assertEquals(o, 0, exit);
		assertTrue(o, o.contains("Login ok.") && o.contains("Execute Script file finish."));
		assertTrue(o, o.split("Parts 10 rows\\.\\.\\.").length == 3 && o.contains("Parts 20 rows...") && o.contains("SQL>n12\n"));
		// Ids above 20 among 1 to 25 are 5, shown as row 1 with value 5.
		assertTrue(o, o.contains("SQL>>") && o.contains("where id > 20") && o.contains("    1 | 5 "));
		assertTrue(o, o.contains("NAME          VARCHAR(20)"));
		assertTrue(o, o.contains("| ROW_NUM ") && o.contains("| KEYS ") && o.contains("| V_" + t + " "));
		assertTrue(o, o.contains("Display width is 100") && o.contains("Message display enabled."));
		// Importing more.csv adds ids 26 and 27, so Imported num:2; the bound query {=1<1,I4,26>}
		// then finds n26.
		assertTrue(o, o.contains("Imported num:2") && o.contains("| n26 "));
		assertTrue(o, o.contains("Error: [E42102]Table \"NOSUCH\" not found"));
		assertTrue(o, o.contains("进入命令行粘贴模式"));
	}

	@Test
	public void consoleFromIni() throws Exception {
		// No argument, so the login comes from pcons.ini.
		session(com.beldelin.tool.pcons.KConsole.class, "pcons_t");
	}

	@Test
	public void d5000ConsoleFromArgument() throws Exception {
		// This console gets host and database as args[0].
		session(com.beldelin.tool.pcons_d5000.KConsole.class, "d5000_t", host + "/SYSTEM");
	}

	/** A column whose title is wider than the screen is cut as its cells are, and the console goes on. */
	@Test
	public void endOfInputEndsEitherConsoleAfterAWideColumn() throws Exception {
		String label = "A_COLUMN_LABEL_THAT_IS_MUCH_WIDER_THAN_EIGHTY_COLUMNS_LESS_TWENTY_ALLOW";
		for (Class<?> c : new Class<?>[] { com.beldelin.tool.pcons.KConsole.class, com.beldelin.tool.pcons_d5000.KConsole.class }) {
			String o = run(c, "set width 80;\nselect 1 as " + label + " from dual;\n");
			assertEquals(o, 0, exit);
			// The 72-character label is expected cut to its first 56 characters plus ..., with the
			// query still ending normally.
			assertTrue(o, o.contains("| " + label.substring(0, 56) + "...") && o.contains("Total 1 rows.") && !o.contains("Error"));
		}
	}

	/** A continuation line that starts with "/" and a letter or digit keeps all its characters. */
	@Test
	public void slashLedLineKeepsItsCharactersInEitherConsole() throws Exception {
		for (Class<?> c : new Class<?>[] { com.beldelin.tool.pcons.KConsole.class, com.beldelin.tool.pcons_d5000.KConsole.class }) {
			// The continuation /20 stays a division: 100/20 gives 5.
			String o = run(c, "select 100\n/20 as v from dual\n/\n");
			assertEquals(o, 0, exit);
			assertTrue(o, o.contains("    1 | 5 | "));
		}
	}

	/** A refused login is reported; the second try takes host and database from pcons.ini. */
	@Test
	public void refusedLoginIsReportedAndTriedAgain() throws Exception {
		// Empty stdin. The login to NOSUCHDB fails, the retry takes pcons.ini, and end of input
		// then ends the console with status 0.
		String o = run(com.beldelin.tool.pcons.KConsole.class, "", host + "/NOSUCHDB");
		assertEquals(o, 0, exit);
		assertTrue(o, o.contains("Login database failed, please input again ...") && o.contains("Login ok."));
	}

	@Test
	public void exportAndImport() throws Exception {
		try (Connection c = db.connect()) {
			c.createStatement().execute("create table ex(id int, name varchar(20), sal numeric(8,2))");
			c.createStatement().execute("insert into ex values(1, '张三', 10.5), (2, 'bob', null)");
			c.createStatement().execute("create table ex2(id int, name varchar(20), sal numeric(8,2))");
			String[] login = { host + "/SYSTEM", "SYSDBA", "SYSDBA" };
			File f1 = new File(dir, "ex.csv"), f2 = new File(dir, "ex.txt");
			// Arguments are login, user, password, table, file, separator and charset; the null
			// sal comes out as an empty last field.
			run(com.beldelin.tool.exp.KunExport.class, "", login[0], login[1], login[2], "ex", f1.getPath(), ",", "UTF-8");
			assertEquals("1,张三,10.5\n2,bob,\n", new String(Files.readAllBytes(f1.toPath()), "UTF-8"));
			// This tool takes a query instead of a table and wraps each field in double quotes,
			// joined by |.
			run(com.beldelin.tool.exp.KunExportSQLLDR.class, "", login[0], login[1], login[2],
					"select id, name from ex where id = 2", f2.getPath(), "|");
			assertEquals("\"2\"|\"bob\"\n", new String(Files.readAllBytes(f2.toPath()), "UTF-8"));
			// Reads ex.csv back into ex2, where the empty field becomes null.
			String o = run(com.beldelin.tool.imp.KunImport.class, "", login[0], login[1], login[2], "ex2", f1.getPath(), ",", "UTF-8");
			assertEquals(o, 0, exit);
			ResultSet rs = c.createStatement().executeQuery("select name, sal from ex2 order by id");
			assertTrue(rs.next() && "张三".equals(rs.getString(1)) && rs.getDouble(2) == 10.5);
			assertTrue(rs.next() && "bob".equals(rs.getString(1)) && rs.getString(2) == null);
			assertFalse(rs.next());
		}
	}

	@Test
	public void wrongArgumentCountPrintsUsage() throws Exception {
		for (Class<?> c : new Class<?>[] { com.beldelin.tool.exp.KunExport.class, com.beldelin.tool.exp.KunExportSQLLDR.class,
				com.beldelin.tool.imp.KunImport.class }) {
			// Two arguments instead of the full set make each tool exit with 1 and print its usage
			// text first.
			String o = run(c, "", host + "/SYSTEM", "SYSDBA");
			assertEquals(o, 1, exit);
			assertTrue(o, o.startsWith("使用方法:"));
		}
	}

	/** KunImport stops at the first bad row, keeps none, and exits with that row's line number. */
	@Test
	public void importExitsWithTheBadLine() throws Exception {
		write("bad.csv", "1,a\n2,b\n3\n");
		try (Connection c = db.connect()) {
			c.createStatement().execute("create table im(id int, name varchar(20))");
			String o = run(com.beldelin.tool.imp.KunImport.class, "", host + "/SYSTEM", "SYSDBA", "SYSDBA", "im",
					new File(dir, "bad.csv").getPath());
			assertEquals(o, 3, exit);
			ResultSet rs = c.createStatement().executeQuery("select count(*) from im");
			assertTrue(rs.next() && rs.getInt(1) == 0);
		}
	}

	/** A failed export exits with 1; a first bad row at line 256, whose status would wrap to 0, exits with -2. */
	@Test
	public void failedExportOrImportDoesNotExitZero() throws Exception {
		String[] login = { host + "/SYSTEM", "SYSDBA", "SYSDBA" };
		String f = new File(dir, "none.txt").getPath();
		String o = run(com.beldelin.tool.exp.KunExport.class, "", login[0], login[1], login[2], "nosuch", f);
		assertEquals(o, 1, exit);
		o = run(com.beldelin.tool.exp.KunExportSQLLDR.class, "", login[0], login[1], login[2], "select * from nosuch", f);
		assertEquals(o, 1, exit);
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i < 256; i++)
			rows.append(i + ",n" + i + "\n");
		write("bad256.csv", rows + "256\n");
		try (Connection c = db.connect()) {
			c.createStatement().execute("create table im256(id int, name varchar(20))");
		}
		o = run(com.beldelin.tool.imp.KunImport.class, "", login[0], login[1], login[2], "im256", new File(dir, "bad256.csv").getPath());
		assertEquals(o, 254, exit);
	}

	/** The consoles' helpers that no command starts yet: parameter text and the table export. */
	@Test
	public void inlineParameterTextStaysAsTypedAndExportedDatesStayWhole() throws Exception {
		try (Connection c = db.connect()) {
			c.createStatement().execute("create table np_t(c clob, b blob, s varchar(10))");
			PreparedStatement ins = c.prepareStatement("insert into np_t values(?, ?, ?)");
			// The text gives the count 3, then one <index,type,value> group per parameter; quoted
			// values keep their spaces.
			com.beldelin.tool.pcons.NewParamSet.setParameters(ins, "params=3<1,CLOB,\"fred\"><2,BLOB,\"fig\"><3,S,\" ab \">");
			ins.executeUpdate();
			ResultSet rs = c.createStatement().executeQuery("select c, b, s from np_t");
			assertTrue(rs.next());
			assertEquals("fred", rs.getString(1));
			assertEquals("fig", new String(rs.getBytes(2), "UTF-8"));
			assertEquals(" ab ", rs.getString(3));

			// A date column of the stand-in's tables is a timestamp; a date literal keeps the type.
			c.createStatement().execute("create view date_t as select DATE '2020-02-29' d from dual");
			// The same view is exported by both consoles' DataExport into in-memory zips.
			ByteArrayOutputStream pcons = new ByteArrayOutputStream(), d5000 = new ByteArrayOutputStream();
			try (com.beldelin.tool.pcons.RhZipOutputStream os = new com.beldelin.tool.pcons.RhZipOutputStream(pcons)) {
				com.beldelin.tool.pcons.DataExport.export_table(c, "date_t", os);
			}
			try (com.beldelin.tool.pcons_d5000.RhZipOutputStream os = new com.beldelin.tool.pcons_d5000.RhZipOutputStream(d5000)) {
				com.beldelin.tool.pcons_d5000.DataExport.export_table(c, "date_t", os);
			}
			for (ByteArrayOutputStream zip : new ByteArrayOutputStream[] { pcons, d5000 }) {
				ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
				in.getNextEntry();
				// The first 22 bytes of the first entry; the date is a 4-byte int at offset 18,
				// which for 2020-02-29 is epoch day 18321.
				byte[] entry = new byte[22];
				new DataInputStream(in).readFully(entry);
				// column count and type, precision, scale (4 ints), row mark, null bitmap, the date
				assertEquals(LocalDate.of(2020, 2, 29).toEpochDay(), JdbcUtils.loadI4(entry, 18));
			}
		}
	}
}
