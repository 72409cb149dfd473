/*
 * Stand-in for the Beldelin database server, for tests and tries. The real server can't be had;
 * this small program speaks the driver's wire protocol (com.beldelin.jdbc) and hands each SQL
 * text to an embedded H2 database (Oracle mode, keeping empty strings), which does the real work.
 *
 * The rules are the project's wire-protocol notes (stubs/PROTOCOL.md); in short: big-endian ints;
 * str = int4 length + bytes; login = str user, password, database, charset, answered 'K' + str
 * version or 'E' + str message.
 * Then frames: 'Q' str sql, int4 paramLen + parameter buffer, byte describeOnly (stream
 * parameters' chunks follow), answered with 'M' messages, 'D' description + 'W' rows, 'C' update
 * count, 'P' parameter description, 'O' OUT values, and a final 'K' or 'E' + "[E<code>]message".
 * Bulk import uses the frames 'I', 'r', 'l', 'S'. The stand-in itself interprets the session
 * commands (set autocommit, use, shutdown immediate, get lob), turns ":name" into "?" and the
 * word rowid into _ROWID_, adds a hidden ROWID column to "select ... for update", and runs
 * "call p(...)" with OUT parameters taken from the call's first result row.
 * The server's catalogue views that the consoles query (DBA_TABLES, ALL_COLUMNS, ...) are views over
 * H2's INFORMATION_SCHEMA in schema SYSCAT (catalog.sql, made in each database it opens), and
 * "show schema" answers the session's schema.
 *
 * The install folder is the folder of the executable (the jar): server.properties there gives
 * port (6688) and data (data); each database is an H2 file <data>/<NAME>; SYSTEM is made at
 * first start with SYSDBA/SYSDBA, then every *.sql file of the install folder runs in it.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public final class Server {

	/** The session whose thread runs the current statement (for send_msg). */
	static final ThreadLocal<Session> CURRENT = new ThreadLocal<>();

	/** The catalogue views' statements (catalog.sql; each ends with ';' at a line end). */
	private static final String[] CATALOG = catalog();

	final Path data;
	final String version = "Beldelin stand-in 1.0 (H2 " + org.h2.engine.Constants.VERSION + ")";
	private final Set<String> registered = new HashSet<>();
	private Connection keeper;
	/** The open client sockets, closed first by shutdown immediate. */
	final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private ServerSocket listener;

	Server(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		Path home = Paths.get(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		Properties props = new Properties();
		Path pf = home.resolve("server.properties");
		if (Files.exists(pf)) {
			try (Reader r = Files.newBufferedReader(pf, StandardCharsets.UTF_8)) {
				props.load(r);
			}
		}
		int port = Integer.parseInt(props.getProperty("port", "6688").trim());
		// Oracle mode for the suites' SQL (to_date, sysdate, nvl, number, ...), but an empty
		// string stays an empty string, as the driver's server keeps it (and empty CLOBs with it)
		org.h2.engine.Mode.getInstance("Oracle").treatEmptyStringsAsNull = false;
		Server server = new Server(home.resolve(props.getProperty("data", "data").trim()).toAbsolutePath().normalize());
		server.init(home);
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(port));
		server.listener = ss;
		System.out.println("listening on port " + port + ", data " + server.data);
		while (true) {
			Socket s;
			try {
				s = ss.accept();
			} catch (SocketException e) {
				if (ss.isClosed()) {
					return; // shutdown
				}
				throw e;
			}
			server.clients.add(s);
			new Thread(new Session(server, s), "session-" + s.getPort()).start();
		}
	}

	static String dbName(String db) {
		return db == null || db.trim().isEmpty() ? "SYSTEM" : db.trim().toUpperCase(Locale.ROOT);
	}

	private String url(String db) {
		return "jdbc:h2:" + data.resolve(dbName(db)) + ";MODE=Oracle";
	}

	/** Login: opens an existing database with H2's own users and passwords. */
	Connection open(String db, String user, String password) throws SQLException {
		Connection c = DriverManager.getConnection(url(db) + ";IFEXISTS=TRUE", user, password);
		register(dbName(db), c);
		try (Statement st = c.createStatement()) {
			st.execute("SET SCHEMA_SEARCH_PATH SYSCAT"); // the catalogue, after the session's own schema
		}
		return c;
	}

	/** Makes the stand-in's functions known in a database (once per run; needs an admin). */
	private void register(String db, Connection c) {
		synchronized (registered) {
			if (registered.contains(db)) {
				return;
			}
			try (Statement st = c.createStatement()) {
				st.execute("CREATE ALIAS IF NOT EXISTS SEND_MSG FOR 'standin.Server.sendMsg'");
				st.execute("CREATE ALIAS IF NOT EXISTS EMPTY_BLOB FOR 'standin.Server.emptyBlob'");
				st.execute("CREATE ALIAS IF NOT EXISTS EMPTY_CLOB FOR 'standin.Server.emptyClob'");
				for (String sql : CATALOG) {
					st.execute(sql);
				}
				registered.add(db);
			} catch (SQLException e) {
				// a user without admin rights: the functions stay as they are
			}
		}
	}

	/** Opens (or makes) SYSTEM as SYSDBA, keeps it open, and runs the install folder's *.sql files. */
	private void init(Path home) throws IOException {
		try {
			keeper = DriverManager.getConnection(url("SYSTEM"), "SYSDBA", "SYSDBA");
			register("SYSTEM", keeper);
		} catch (SQLException e) {
			System.out.println("SYSTEM as SYSDBA: " + e.getMessage());
			return;
		}
		Path[] files;
		try (Stream<Path> s = Files.list(home)) {
			files = s.filter(p -> p.getFileName().toString().endsWith(".sql")).sorted().toArray(Path[]::new);
		}
		for (Path f : files) {
			System.out.println("init " + f);
			StringBuilder sql = new StringBuilder();
			for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				String t = line.trim();
				if (t.endsWith(";")) {
					sql.append(line, 0, line.lastIndexOf(';'));
					runInit(sql.toString());
					sql.setLength(0);
				} else {
					sql.append(line).append('\n');
				}
			}
			runInit(sql.toString());
		}
	}

	private void runInit(String sql) {
		if (sql.trim().isEmpty()) {
			return;
		}
		try (Statement st = keeper.createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			System.out.println("init: " + Session.message(e));
		}
	}

	/** "shutdown immediate", after the 'K' went out: frees the port, ends the sessions, closes the databases, exits. */
	void shutdown() {
		System.out.println("shutdown immediate");
		try (Statement st = keeper.createStatement()) {
			listener.close();
			for (Socket s : clients) {
				s.close();
			}
			st.execute("SHUTDOWN");
		} catch (IOException | SQLException | RuntimeException e) {
			System.out.println("shutdown: " + e);
		}
		System.exit(0); // H2 closes the other open databases on exit
	}

	/** send_msg(text): an 'M' item to the client of the session running the statement. */
	public static String sendMsg(String text) {
		Session s = CURRENT.get();
		if (s != null) {
			s.message(text);
		}
		return text;
	}

	private static String[] catalog() {
		try (InputStream in = Server.class.getResourceAsStream("catalog.sql")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** GET_ROW_NUM(db_id, table_id) of the catalogue: the rows of the table schema.name (null: none, or not readable). */
	public static Long getRowNum(Connection c, String db, String table) {
		try (PreparedStatement ps = c.prepareStatement("SELECT QUOTE_IDENT(TABLE_SCHEMA) || '.' || QUOTE_IDENT(TABLE_NAME)"
				+ " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA || '.' || TABLE_NAME = ?")) {
			ps.setString(1, table);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			try (Statement st = c.createStatement(); ResultSet n = st.executeQuery("SELECT COUNT(*) FROM " + rs.getString(1))) {
				n.next();
				return n.getLong(1);
			}
		} catch (SQLException e) {
			return null;
		}
	}

	public static byte[] emptyBlob() {
		return new byte[0];
	}

	/** A zero-length CLOB. */
	public static java.sql.Clob emptyClob(Connection c) throws SQLException {
		return c.createClob();
	}
}
