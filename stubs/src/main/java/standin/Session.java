/* Part of the stand-in for the Beldelin database server (stubs/), for tests and tries: one client session. */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One client connection of the stand-in: login, then frames until the client goes (PROTOCOL.md).
 */
final class Session implements Runnable {

	private static final Pattern GET_LOB = Pattern
			.compile("(?is)\\s*get\\s+lob\\s+'([^']*)'\\s+offset\\s+(-?\\d+)\\s+limit\\s+(-?\\d+)\\s*;?\\s*");
	private static final Pattern CALL = Pattern
			.compile("(?is)\\s*(\\?\\s*=\\s*)?call\\s+([^\\s(;]+)\\s*(?:\\((.*)\\))?\\s*;?\\s*");
	private static final Pattern FOR_UPDATE = Pattern.compile("(?is)\\s*select\\b.*\\bfor\\s+update\\s*;?\\s*");
	private static final int CHUNK = 32768;

	/** A parameter of a Q frame: name, inout flags, type id, data (null = NULL). */
	private static final class Param {
		String name;
		int flags;
		int type;
		byte[] data;
	}

	private final Server server;
	private final Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private Charset cs = StandardCharsets.UTF_8;
	private Connection h2;
	private String user;
	private String password;
	/** LOB values sent as descriptors, kept until the session ends. */
	private final Map<String, Object> lobs = new HashMap<>();
	private int lobSeq;
	private Import imp;

	Session(Server server, Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run() {
		Server.CURRENT.set(this);
		try {
			socket.setTcpNoDelay(true);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream(), CHUNK));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), CHUNK));
			if (!login()) {
				return;
			}
			int op;
			while ((op = in.read()) >= 0) {
				switch (op) {
				case 'Q':
					query();
					break;
				case 'I':
					importBegin();
					break;
				case 'r':
					importRow();
					break;
				case 'l':
					importLob();
					break;
				case 'S':
					importStop();
					break;
				default:
					throw new IOException("unknown frame " + op);
				}
				if (op == 'Q' || op == 'I' || op == 'S') {
					out.flush();
				}
			}
		} catch (IOException | UncheckedIOException e) {
			System.out.println(Thread.currentThread().getName() + ": " + e);
		} finally {
			try {
				if (h2 != null) {
					h2.close();
				}
				server.clients.remove(socket);
				socket.close();
			} catch (IOException | SQLException e) {
				// closing anyway
			}
		}
	}

	// ---- framing ----

	private String readStr(Charset c) throws IOException {
		int len = in.readInt();
		if (len < 0) {
			return null;
		}
		byte[] b = new byte[len];
		in.readFully(b);
		return new String(b, c);
	}

	private void writeStr(String s) throws IOException {
		if (s == null) {
			out.writeInt(-1);
		} else {
			byte[] b = s.getBytes(cs);
			out.writeInt(b.length);
			out.write(b);
		}
	}

	private void error(Exception e) throws IOException {
		out.write('E');
		writeStr(message(e));
	}

	/** "[E<code>]message", one line; H2's "; SQL statement:" tail left out. */
	static String message(Exception e) {
		int code = e instanceof SQLException ? ((SQLException) e).getErrorCode() : 50000;
		String m = String.valueOf(e instanceof SQLException ? e.getMessage() : e.toString());
		if (m.startsWith("[E")) {
			return m;
		}
		int nl = m.indexOf('\n');
		m = nl < 0 ? m : m.substring(0, nl);
		if (m.endsWith("; SQL statement:")) {
			m = m.substring(0, m.length() - 16);
		}
		return "[E" + code + "]" + m.replaceFirst(" \\[\\d+-\\d+\\]$", "");
	}

	/** An 'M' item for send_msg; it runs on this session's thread while a statement runs. */
	void message(String text) {
		try {
			out.write('M');
			writeStr(text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private boolean login() throws IOException {
		String u = readStr(StandardCharsets.UTF_8);
		String p = readStr(StandardCharsets.UTF_8);
		String db = readStr(StandardCharsets.UTF_8);
		String charset = readStr(StandardCharsets.UTF_8);
		try {
			if (charset != null && !charset.isEmpty()) {
				cs = Charset.forName(charset);
			}
			h2 = server.open(db, u, p);
			user = u;
			password = p;
			out.write('K');
			writeStr(server.version);
			out.flush();
			return true;
		} catch (SQLException | IllegalArgumentException e) {
			error(e);
			out.flush();
			return false;
		}
	}

	// ---- Q frames ----

	private void query() throws IOException {
		String sql = readStr(cs);
		int plen = in.readInt();
		List<Param> params = new ArrayList<>();
		if (plen >= 0) {
			byte[] pb = new byte[plen];
			in.readFully(pb);
			ByteBuffer b = ByteBuffer.wrap(pb);
			for (int n = b.getInt(), i = 0; i < n; i++) {
				Param p = new Param();
				byte[] name = new byte[b.getShort()];
				b.get(name);
				p.name = name.length == 0 ? null : new String(name, cs);
				p.flags = b.getShort();
				p.type = b.getShort();
				int len = b.getInt();
				if (len >= 0) {
					p.data = new byte[len];
					b.get(p.data);
				}
				params.add(p);
			}
		}
		boolean describe = in.readByte() != 0;
		for (Param p : params) {
			if ((p.flags & 8) != 0) {
				ByteArrayOutputStream s = new ByteArrayOutputStream();
				for (int len; (len = in.readInt()) > 0;) {
					byte[] chunk = new byte[len];
					in.readFully(chunk);
					s.write(chunk);
				}
				p.data = s.toByteArray();
			}
		}
		try {
			command(sql, params, describe);
			out.write('K');
		} catch (SQLException | RuntimeException e) {
			if (e instanceof UncheckedIOException) {
				throw (UncheckedIOException) e;
			}
			error(e);
		}
	}

	private void command(String sql, List<Param> params, boolean describe) throws SQLException, IOException {
		String cmd = sql.length() > 200 ? ""
				: sql.trim().replaceAll("\\s*;$", "").replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
		Matcher m;
		if (cmd.equals("show schema")) {
			sql = "SELECT CURRENT_SCHEMA \"SCHEMA\""; // the session's schema (the consoles' desc asks for it)
		}
		boolean session = cmd.equals("set autocommit on") || cmd.equals("set autocommit off") || cmd.startsWith("use ")
				|| cmd.equals("shutdown immediate");
		if (describe && session) {
			return; // described, not run
		} else if ((m = GET_LOB.matcher(sql)).matches()) {
			getLob(m.group(1), Long.parseLong(m.group(2)), Long.parseLong(m.group(3)));
		} else if (cmd.equals("set autocommit on") || cmd.equals("set autocommit off")) {
			h2.setAutoCommit(cmd.endsWith("on"));
		} else if (cmd.startsWith("use ")) {
			Connection c = server.open(cmd.substring(4).trim(), user, password);
			h2.close();
			h2 = c;
		} else if (cmd.equals("shutdown immediate")) {
			out.write('K');
			out.flush();
			server.shutdown();
		} else if ((m = CALL.matcher(sql)).matches()) {
			call(m.group(1) != null, m.group(2), m.group(3), params, describe);
		} else {
			List<String> names = new ArrayList<>();
			String h2sql = rewrite(sql, names);
			boolean forUpdate = FOR_UPDATE.matcher(sql).matches();
			if (forUpdate) {
				int from = topLevelFrom(h2sql);
				forUpdate = from > 0;
				if (forUpdate) {
					h2sql = h2sql.substring(0, from) + ", _ROWID_ " + h2sql.substring(from);
				}
			}
			try (PreparedStatement ps = h2.prepareStatement(h2sql)) {
				if (describe) {
					describe(ps, names, false, forUpdate);
					return;
				}
				for (int i = 0; i < params.size(); i++) {
					Param p = params.get(i);
					Values.bind(ps, i + 1, p.type, p.data, cs);
				}
				if (ps.execute()) {
					rows(ps.getResultSet(), forUpdate);
				} else {
					out.write('C');
					out.writeLong(ps.getLargeUpdateCount());
				}
			}
		}
	}

	/** 'P' (and 'D' for a query) without executing. */
	private void describe(PreparedStatement ps, List<String> names, boolean leadingOut, boolean forUpdate)
			throws SQLException, IOException {
		ParameterMetaData pm = ps.getParameterMetaData();
		ResultSetMetaData md = ps.getMetaData();
		int n = pm.getParameterCount();
		out.write('P');
		out.writeInt(n + (leadingOut ? 1 : 0));
		if (leadingOut) {
			boolean col = md != null && md.getColumnCount() > 0;
			writeStr("");
			out.writeInt(col ? Values.type(md.getColumnType(1), md.getColumnTypeName(1)) : 30);
			out.writeInt(col ? md.getPrecision(1) : 0);
			out.writeInt(col ? md.getScale(1) : 0);
			out.writeInt(2);
		}
		for (int i = 1; i <= n; i++) {
			writeStr(i - 1 < names.size() && names.get(i - 1) != null ? names.get(i - 1) : "");
			out.writeInt(Values.type(pm.getParameterType(i), pm.getParameterTypeName(i)));
			out.writeInt(pm.getPrecision(i));
			out.writeInt(pm.getScale(i));
			out.writeInt(1);
		}
		if (md != null) {
			columns(md, forUpdate);
		}
	}

	/** Writes 'D' and returns the columns' type ids. */
	private int[] columns(ResultSetMetaData md, boolean forUpdate) throws SQLException, IOException {
		int n = md.getColumnCount();
		int[] types = new int[n];
		out.write('D');
		out.writeInt(n);
		for (int i = 1; i <= n; i++) {
			if (forUpdate && i == n) {
				types[i - 1] = 45;
				writeStr("ROWID");
				out.writeInt(45);
				out.writeInt(0);
				out.writeInt(0x80 | 0x200);
				continue;
			}
			String label = md.getColumnLabel(i);
			String col = md.getColumnName(i);
			String table = md.getTableName(i);
			int t = Values.type(md.getColumnType(i), md.getColumnTypeName(i));
			// as in the server's Oracle-like dialect, a computed BIGINT (count, sum) is a NUMERIC
			if (t == 6 && (table == null || table.isEmpty())) {
				t = 7;
			}
			types[i - 1] = t;
			writeStr(table == null || table.isEmpty() ? label
					: md.getSchemaName(i) + "." + table + "." + col + (label.equals(col) ? "" : "%" + label));
			out.writeInt(t);
			out.writeInt(t == 7 ? Math.min(md.getPrecision(i), 0x7fff) << 16 | md.getScale(i) : md.getPrecision(i));
			out.writeInt((md.isNullable(i) == ResultSetMetaData.columnNoNulls ? 0x02 : 0)
					| (md.isAutoIncrement(i) ? 0x08 : 0) | (t == 32 || t == 34 ? 0x20 : 0));
		}
		return types;
	}

	/** 'D', then every row as 'W'. */
	private void rows(ResultSet rs, boolean forUpdate) throws SQLException, IOException {
		int[] types = columns(rs.getMetaData(), forUpdate);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream row = new DataOutputStream(buf);
		while (rs.next()) {
			buf.reset();
			row.write('W');
			for (int i = 1; i <= types.length; i++) {
				byte[] v = value(rs, i, types[i - 1]);
				row.writeInt(v == null ? -1 : v.length);
				if (v != null) {
					row.write(v);
				}
			}
			buf.writeTo(out);
		}
	}

	/** A column value; a LOB is kept under a descriptor that is sent instead. */
	private byte[] value(ResultSet rs, int i, int type) throws SQLException {
		if (type == 32 || type == 34) {
			Object v = type == 32 ? rs.getString(i) : rs.getBytes(i);
			if (v == null) {
				return null;
			}
			String d = (type == 32 ? "C" : "B") + ++lobSeq;
			lobs.put(d, v);
			int len = type == 32 ? ((String) v).length() : ((byte[]) v).length;
			return (d + " " + len).getBytes(StandardCharsets.US_ASCII);
		}
		if (type == 45) {
			return rs.getString(i).getBytes(StandardCharsets.US_ASCII);
		}
		return Values.encode(rs, i, type, cs);
	}

	/** get lob: chunks, int4 0 (the final status follows in query()). */
	private void getLob(String d, long offset, long limit) throws SQLException, IOException {
		Object v = lobs.get(d);
		if (v == null) {
			out.writeInt(0);
			throw new SQLException("[E30053]LOB描述符不存在: " + d);
		}
		if (v instanceof byte[]) {
			byte[] b = (byte[]) v;
			int from = (int) Math.min(Math.max(offset, 0), b.length);
			int to = limit < 0 ? b.length : (int) Math.min(b.length, from + limit);
			for (int p = from; p < to; p += CHUNK) {
				int len = Math.min(CHUNK, to - p);
				out.writeInt(len);
				out.write(b, p, len);
			}
		} else {
			String s = (String) v;
			int from = (int) Math.min(Math.max(offset, 0), s.length());
			int to = limit < 0 ? s.length() : (int) Math.min(s.length(), from + limit);
			for (int p = from, e; p < to; p = e) {
				e = Math.min(to, p + CHUNK / 4);
				if (e < to && Character.isHighSurrogate(s.charAt(e - 1))) {
					e++;
				}
				byte[] b = s.substring(p, e).getBytes(cs);
				out.writeInt(e - p);
				out.writeInt(b.length);
				out.write(b);
			}
		}
		out.writeInt(0);
	}

	/**
	 * call p(args) / ? = call f(args): H2 runs CALL p(the IN and INOUT arguments); the OUT and
	 * INOUT parameters (and a leading "? =") take the columns of the first result row, in order.
	 */
	private void call(boolean ret, String proc, String args, List<Param> params, boolean describe)
			throws SQLException, IOException {
		List<Param> ins = new ArrayList<>();
		List<Param> outs = new ArrayList<>();
		List<String> names = new ArrayList<>();
		int pi = 0;
		if (ret) {
			outs.add(pi < params.size() ? params.get(pi) : null);
			pi++;
		}
		StringBuilder kept = new StringBuilder();
		for (String a : args == null ? new ArrayList<String>() : splitArgs(args)) {
			List<String> an = new ArrayList<>();
			String r = rewrite(a, an);
			Param first = pi < params.size() ? params.get(pi) : null;
			boolean outOnly = an.size() == 1 && r.trim().equals("?") && first != null && (first.flags & 3) == 2;
			for (int k = 0; k < an.size(); k++, pi++) {
				Param p = pi < params.size() ? params.get(pi) : null;
				if (p != null && (p.flags & 2) != 0) {
					outs.add(p);
				}
				if (!outOnly && p != null) {
					ins.add(p);
				}
			}
			if (!outOnly) {
				names.addAll(an);
				kept.append(kept.length() > 0 ? ", " : "").append(r);
			}
		}
		try (PreparedStatement ps = h2.prepareStatement("CALL " + proc + "(" + kept + ")")) {
			if (describe) {
				describe(ps, names, ret, false);
				return;
			}
			for (int i = 0; i < ins.size(); i++) {
				Values.bind(ps, i + 1, ins.get(i).type, ins.get(i).data, cs);
			}
			boolean isRs = ps.execute();
			if (outs.isEmpty()) {
				if (isRs) {
					rows(ps.getResultSet(), false);
				} else {
					out.write('C');
					out.writeLong(ps.getLargeUpdateCount());
				}
				return;
			}
			ResultSet rs = isRs ? ps.getResultSet() : null;
			boolean row = rs != null && rs.next();
			int cols = row ? rs.getMetaData().getColumnCount() : 0;
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(buf);
			o.write('O');
			o.writeInt(outs.size());
			for (int j = 0; j < outs.size(); j++) {
				int t = outs.get(j) == null ? 30 : outs.get(j).type;
				byte[] v = null;
				if (j < cols) {
					t = Values.type(rs.getMetaData().getColumnType(j + 1), rs.getMetaData().getColumnTypeName(j + 1));
					v = value(rs, j + 1, t);
				}
				o.writeInt(t);
				o.writeInt(v == null ? -1 : v.length);
				if (v != null) {
					o.write(v);
				}
			}
			buf.writeTo(out);
		}
	}

	// ---- SQL text ----

	/** End of the quoted text or comment that starts at i, or i itself. */
	private static int skip(String s, int i) {
		char c = s.charAt(i);
		int j;
		if (c == '\'' || c == '"') {
			j = s.indexOf(c, i + 1);
			return j < 0 ? s.length() : j + 1;
		}
		if (s.startsWith("--", i)) {
			j = s.indexOf('\n', i);
			return j < 0 ? s.length() : j;
		}
		if (s.startsWith("/*", i)) {
			j = s.indexOf("*/", i + 2);
			return j < 0 ? s.length() : j + 2;
		}
		return i;
	}

	private static boolean isWord(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$';
	}

	/** ":name" → "?", the word rowid → _ROWID_; names gets one entry per placeholder (null for "?"). */
	static String rewrite(String s, List<String> names) {
		StringBuilder b = new StringBuilder(s.length());
		int n = s.length();
		for (int i = 0; i < n;) {
			int j = skip(s, i);
			char c = s.charAt(i);
			if (j == i) {
				j = i + 1;
				if (c == '?') {
					names.add(null);
				} else if (c == ':' && j < n && isWord(s.charAt(j)) && (i == 0 || s.charAt(i - 1) != ':')) {
					while (j < n && isWord(s.charAt(j))) {
						j++;
					}
					if (j == n || s.charAt(j) != '.') { // ":new.col" is no placeholder
						names.add(s.substring(i + 1, j));
						b.append('?');
						i = j;
						continue;
					}
				} else if (isWord(c) && (i == 0 || !isWord(s.charAt(i - 1)))) {
					while (j < n && isWord(s.charAt(j))) {
						j++;
					}
					if (s.substring(i, j).equalsIgnoreCase("rowid")) {
						b.append("_ROWID_");
						i = j;
						continue;
					}
				}
			}
			b.append(s, i, j);
			i = j;
		}
		return b.toString();
	}

	/** Index of the select's own FROM (outside brackets, quotes and comments), or -1. */
	private static int topLevelFrom(String s) {
		int depth = 0;
		for (int i = 0, j; i < s.length(); i = j) {
			j = skip(s, i);
			if (j > i) {
				continue;
			}
			j = i + 1;
			char c = s.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && s.regionMatches(true, i, "from", 0, 4) && (i == 0 || !isWord(s.charAt(i - 1)))
					&& (i + 4 == s.length() || !isWord(s.charAt(i + 4)))) {
				return i;
			}
		}
		return -1;
	}

	/** A call's arguments, split at the commas outside brackets and quotes. */
	private static List<String> splitArgs(String s) {
		List<String> args = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0, j; i < s.length(); i = j) {
			j = skip(s, i);
			if (j > i) {
				continue;
			}
			j = i + 1;
			char c = s.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				args.add(s.substring(start, i));
				start = j;
			}
		}
		if (!s.substring(start).trim().isEmpty() || !args.isEmpty()) {
			args.add(s.substring(start));
		}
		return args;
	}

	// ---- bulk import ----

	/** An open import: its insert, the table's column types and the row being read. */
	private static final class Import {
		PreparedStatement insert;
		int[] types;
		int[] flags;
		boolean autoCommit;
		long rows;
		String error;
		Object[] row;
		List<Integer> lobFields = new ArrayList<>();
		ByteArrayOutputStream lob = new ByteArrayOutputStream();
	}

	private void importBegin() throws IOException {
		readStr(cs);
		String table = readStr(cs);
		in.readInt();
		in.readByte();
		int n = in.readInt();
		int[] flags = new int[Math.max(n, 0)];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = in.readInt();
		}
		try {
			closeImport();
			Import im = new Import();
			im.flags = flags;
			try (PreparedStatement ps = h2.prepareStatement("select * from " + table + " where 1=0")) {
				ResultSetMetaData md = ps.getMetaData();
				im.types = new int[md.getColumnCount()];
				StringBuilder q = new StringBuilder("insert into " + table + " values(");
				for (int i = 1; i <= im.types.length; i++) {
					im.types[i - 1] = Values.type(md.getColumnType(i), md.getColumnTypeName(i));
					q.append(i > 1 ? ",?" : "?");
				}
				im.insert = h2.prepareStatement(q.append(')').toString());
			}
			im.autoCommit = h2.getAutoCommit();
			h2.setAutoCommit(false);
			imp = im;
			out.write('K');
		} catch (SQLException e) {
			error(e);
		}
	}

	private void importRow() throws IOException {
		int n = in.readInt();
		byte[][] f = new byte[Math.max(n, 0)][];
		for (int i = 0; i < f.length; i++) {
			int len = in.readInt();
			if (len >= 0) {
				f[i] = new byte[len];
				in.readFully(f[i]);
			}
		}
		Import im = imp;
		if (im == null) {
			return;
		}
		im.rows++;
		im.row = new Object[f.length];
		im.lobFields.clear();
		for (int i = 0; i < f.length; i++) {
			if (f[i] != null && i < im.flags.length && (im.flags[i] & 8) != 0) {
				im.lobFields.add(i);
			} else {
				im.row[i] = f[i] == null ? null : new String(f[i], cs);
			}
		}
		if (im.error == null && f.length != im.types.length) {
			im.error = "[E30051]导入数据列数不符 L" + im.rows;
		}
		if (im.lobFields.isEmpty()) {
			insertRow(im);
		}
	}

	private void importLob() throws IOException {
		int len = in.readInt();
		byte[] b = new byte[Math.max(len, 0)];
		in.readFully(b);
		Import im = imp;
		if (im == null || im.lobFields.isEmpty()) {
			return;
		}
		if (len > 0) {
			im.lob.write(b);
			return;
		}
		int field = im.lobFields.remove(0);
		byte[] v = im.lob.toByteArray();
		im.lob.reset();
		int t = field < im.types.length ? im.types[field] : 30;
		im.row[field] = t == 33 || t == 34 ? v : new String(v, cs);
		if (im.lobFields.isEmpty()) {
			insertRow(im);
		}
	}

	private void insertRow(Import im) {
		if (im.error != null) {
			return;
		}
		try {
			for (int i = 0; i < im.row.length; i++) {
				Object v = im.row[i];
				if (v instanceof byte[]) {
					im.insert.setBytes(i + 1, (byte[]) v);
				} else {
					im.insert.setString(i + 1, (String) v);
				}
			}
			im.insert.executeUpdate();
		} catch (SQLException e) {
			System.out.println("import row " + im.rows + ": " + message(e));
			im.error = "[E30052]导入数据错误 L" + im.rows;
		}
	}

	private void importStop() throws IOException {
		Import im = imp;
		imp = null;
		try {
			if (im == null) {
				out.write('C');
				out.writeLong(0);
				out.write('K');
				return;
			}
			im.insert.close();
			if (im.error != null) {
				h2.rollback();
				error(new SQLException(im.error));
			} else {
				h2.commit();
				out.write('C');
				out.writeLong(im.rows);
				out.write('K');
			}
			h2.setAutoCommit(im.autoCommit);
		} catch (SQLException e) {
			error(e);
		}
	}

	private void closeImport() throws SQLException {
		if (imp != null) {
			imp.insert.close();
			h2.rollback();
			h2.setAutoCommit(imp.autoCommit);
			imp = null;
		}
	}
}
