/*
 * Implements a JDBC connection over one socket. The constructor logs in by sending user, password,
 * database and charset as length-prefixed UTF-8 strings, and expects status 'K' with the server
 * version. Commands go out through sendCommand and the lower-level write methods. readResponse
 * then reads the reply items, storing result columns, rows, described parameters and OUT values on
 * the given statement. An I/O failure goes through lost, which closes the socket and sets closed,
 * so methods that call checkOpen fail from then on. Statements created here are tracked in
 * openStatements and closed with the connection.
 */
package com.beldelin.jdbc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.Charset;
import java.sql.Array;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * One TCP session with the server. Every command is a 'Q' frame answered by items ('M', 'D', 'W',
 * 'C', 'P', 'O') and a final status byte: 'K', 'k' + one byte, or anything else + an error
 * message.
 */
public class Connection implements java.sql.Connection {
	/**
	 * Receives the text of each 'M' item in readResponse; when it is null, messages are read and
	 * dropped. repositionConState clears it.
	 */
	public MessageHandler msgHandler = null;
	public boolean is_r9 = Driver.IS_R9;
	/**
	 * Mirrors the last value the server accepted through setAutoCommit; the session starts with
	 * autocommit on.
	 */
	protected boolean autoCommit = true;
	/**
	 * register adds every statement created here, and closeAllOpenStatements closes them all.
	 */
	protected List<Statement> openStatements = new ArrayList<Statement>();

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private String host;
	private int port;
	private String database;
	/**
	 * Canonical name of the session charset, used for every string after login.
	 */
	private String charSet = "UTF-8";
	private String schema;
	private boolean readOnly = false;
	/**
	 * True until login completes, and true again once closeSocket runs; checkOpen tests it.
	 */
	private boolean closed = true;
	private ClientInfo clientInfo = new ClientInfo();

	/**
	 * Opens nothing; for subclasses that delegate to another connection.
	 */
	public Connection() {
	}

	Connection(String host, int port, String database, String user, String password, String charSet)
			throws SQLException {
		this.host = host;
		this.port = port;
		this.database = database;
		try {
			// Illegal and unsupported names both throw unchecked exceptions and become E50026. The
			// canonical name is kept, e.g. utf8 becomes UTF-8.
			this.charSet = Charset.forName(charSet).name();
		} catch (RuntimeException e) {
			throw Error.createSQLException("[E50026]不支持的字符集: " + charSet, "kun:50026", 50026);
		}
		String version;
		try {
			socket = new Socket(host, port);
			socket.setTcpNoDelay(true);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			// Login strings are always sent in UTF-8, whatever charset is being requested.
			writeStr(user, "UTF-8");
			writeStr(password, "UTF-8");
			writeStr(database, "UTF-8");
			writeStr(this.charSet, "UTF-8");
			out.flush();
			// The reply is a status byte and one string: the server version on 'K', otherwise the
			// error message.
			byte status = in.readByte();
			String msg = readStr("UTF-8");
			if (status != 'K') {
				// A refused login closes the socket and leaves closed set.
				socket.close();
				throw Error.serverError(msg);
			}
			version = msg;
		} catch (IOException e) {
			// Any I/O failure during login closes the socket and reports the host and port.
			closeSocket();
			throw Error.createSQLException("[E50027]无法连接到服务器 " + host + ":" + port + ": " + e.getMessage(),
					"kun:50027", 50027);
		}
		// Only a completed login marks the connection open.
		closed = false;
		clientInfo.setUser(user);
		clientInfo.setDatabase(database);
		clientInfo.setIp(host);
		clientInfo.setPort(String.valueOf(port));
		clientInfo.setCharSet(this.charSet);
		clientInfo.setVersion(version);
		clientInfo.setAutoCommit("true");
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDataBase() {
		return database;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setMessageHandler(MessageHandler handler) {
		this.msgHandler = handler;
	}

	// ---------------------------------------------------------------- wire

	private void writeStr(String s, String cs) throws IOException {
		// A string goes as an int4 byte length followed by the bytes, with -1 for null; readStr
		// turns a negative length back into null.
		if (s == null) {
			out.writeInt(-1);
		} else {
			byte[] b = s.getBytes(cs);
			out.writeInt(b.length);
			out.write(b);
		}
	}

	void writeStr(String s) throws IOException {
		writeStr(s, charSet);
	}

	void writeByte(int b) throws IOException {
		out.writeByte(b);
	}

	void writeInt(int v) throws IOException {
		out.writeInt(v);
	}

	void writeBytes(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	void flush() throws IOException {
		out.flush();
	}

	/**
	 * Writes one Q frame and flushes it.
	 */
	public void sendCommand(String sql, byte[] params, boolean describeOnly) throws IOException {
		// out is null after closeSocket, so a closed session fails here with IOException instead
		// of NullPointerException.
		if (out == null)
			throw new IOException("连接已关闭");
		out.writeByte('Q');
		writeStr(sql);
		if (params == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(params.length);
			out.write(params);
		}
		out.writeByte(describeOnly ? 1 : 0);
		out.flush();
	}

	/**
	 * Sends the content of a stream-marked parameter: chunks of int4 length + bytes, then int4 0.
	 * A Reader's text goes in the connection charset. limit is the number of bytes (or chars) to
	 * send, or -1 for all.
	 */
	void sendStream(Object dat, int limit) throws IOException {
		long left = limit < 0 ? Long.MAX_VALUE : limit;
		if (dat instanceof InputStream) {
			byte[] buf = new byte[PreparedStatement.byteSize];
			int n;
			// Each read asks for at most what is left, so limit 10 sends one 10-byte chunk; a
			// stream that ends early just sends less.
			while (left > 0 && (n = ((InputStream) dat).read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
				out.writeInt(n);
				out.write(buf, 0, n);
				left -= n;
			}
		} else {
			char[] buf = new char[PreparedStatement.byteSize];
			int keep = 0, n;
			while (left > 0 && (n = ((Reader) dat).read(buf, keep, (int) Math.min(buf.length - keep, left))) > 0) {
				// n now counts the held char plus the new ones, while left drops by the new ones
				// only. With keep 1 and 3 chars read, n is 4 and left falls by 3.
				n += keep;
				left -= n - keep;
				// A high surrogate at the end waits for its pair in the next chunk.
				keep = (left > 0 && Character.isHighSurrogate(buf[n - 1])) ? 1 : 0;
				byte[] b = new String(buf, 0, n - keep).getBytes(charSet);
				out.writeInt(b.length);
				out.write(b);
				// Moves the last char to the front. This only matters when keep is 1, where that
				// char starts the next chunk.
				buf[0] = buf[n - 1];
			}
			// Reached only when the Reader ended right after a high surrogate; that char is then
			// sent alone.
			if (keep > 0) {
				byte[] b = new String(buf, 0, 1).getBytes(charSet);
				out.writeInt(b.length);
				out.write(b);
			}
		}
		// A zero-length chunk ends the stream.
		out.writeInt(0);
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public void readBytes(byte[] b, int off, int len) throws IOException {
		in.readFully(b, off, len);
	}

	public byte[] readBytes(int len) throws IOException {
		byte[] b = new byte[len];
		in.readFully(b);
		return b;
	}

	public String readStr() throws IOException {
		return readStr(charSet);
	}

	private String readStr(String cs) throws IOException {
		int len = in.readInt();
		if (len < 0)
			return null;
		return new String(readBytes(len), cs);
	}

	/**
	 * Reads the items of one response up to its final status and stores them in st (when given).
	 * Returns the update count of a 'C' item, or -1. An error status throws the server's message.
	 */
	long readResponse(Statement st) throws SQLException {
		long count = -1;
		// Column count of the latest 'D' item. 'W' rows are read with it, so a 'W' before any 'D'
		// reads as an empty row.
		int cols = 0;
		try {
			while (true) {
				byte b = in.readByte();
				switch (b) {
					case 'M': {
						// Read even without a handler, so the stream stays in step.
						String m = readStr();
						MessageHandler h = msgHandler;
						if (h != null)
							h.handleMessage(m);
						break;
					}
					case 'D': {
						cols = in.readInt();
						Field[] fields = new Field[cols];
						for (int i = 0; i < cols; i++)
							fields[i] = new Field(readStr(), in.readInt(), in.readInt(), in.readInt(), database);
						if (st != null) {
							// A new 'D' replaces the statement's fields and starts a fresh row
							// list, so rows from an earlier result are no longer on it.
							st.fields = fields;
							st.rows = new ArrayList<byte[][]>();
						}
						break;
					}
					case 'W': {
						byte[][] row = new byte[cols][];
						for (int i = 0; i < cols; i++) {
							int len = in.readInt();
							row[i] = len < 0 ? null : readBytes(len);
						}
						// Rows are still read in full when there is nowhere to store them, which
						// keeps the stream aligned.
						if (st != null && st.rows != null)
							st.rows.add(row);
						break;
					}
					case 'C':
						// An int8 count; when several 'C' items arrive, the last one is returned.
						count = in.readLong();
						break;
					case 'P': {
						Parameter[] ps = new Parameter[in.readInt()];
						for (int i = 0; i < ps.length; i++) {
							ps[i] = new Parameter(readStr());
							ps[i].rh_typeid = in.readInt();
							// The server type id is also mapped to a java.sql.Types value for JDBC
							// callers.
							ps[i].sql_type = TypesUtil.toJavaType(ps[i].rh_typeid);
							ps[i].prec = in.readInt();
							ps[i].scale = in.readInt();
							ps[i].flags = in.readInt();
						}
						if (st != null)
							st.describedParams = ps;
						break;
					}
					case 'O': {
						// One type code and one value per OUT parameter, in placeholder order; a
						// negative length is SQL NULL.
						int n = in.readInt();
						int[] types = new int[n];
						byte[][] vals = new byte[n][];
						for (int i = 0; i < n; i++) {
							types[i] = in.readInt();
							int len = in.readInt();
							vals[i] = len < 0 ? null : readBytes(len);
						}
						if (st != null) {
							st.outTypes = types;
							st.outValues = vals;
						}
						break;
					}
					case 'K':
						return count;
					case 'k':
						// The extra byte is consumed so the next response starts at its first
						// item.
						in.readByte();
						return count;
					default:
						// The error message string follows the status byte.
						throw Error.serverError(readStr());
				}
			}
		} catch (IOException e) {
			throw lost(e);
		}
	}

	/**
	 * An I/O failure leaves the stream out of step, so the session is closed.
	 */
	SQLException lost(IOException e) {
		closeSocket();
		return Error.createSQLException("[E50025]网络通讯错误: " + e.getMessage(), "kun:50025", 50025);
	}

	void checkOpen() throws SQLException {
		if (closed)
			throw Error.createSQLException("[E50020]连接已关闭", "kun:50020", 50020);
	}

	/**
	 * Runs one command and reads its response; returns the update count (0 if none).
	 */
	public int execCommand(String sql, byte[] params) throws SQLException {
		checkOpen();
		try {
			sendCommand(sql, params, false);
		} catch (IOException e) {
			throw lost(e);
		}
		long n = readResponse(null);
		// -1, meaning no 'C' item, becomes 0; other counts are cast to int.
		return n < 0 ? 0 : (int) n;
	}

	private void closeSocket() {
		// Sets closed first and swallows close errors, so it can run from any failure path and
		// more than once.
		closed = true;
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		// With the streams null, sendCommand and clearBuffer treat the session as closed.
		socket = null;
		in = null;
		out = null;
	}

	public void closeAllOpenStatements() throws SQLException {
		if (openStatements == null)
			return;
		// Iterates over a copy so the loop is not disturbed by any change st.close makes to
		// openStatements.
		for (Statement st : new ArrayList<Statement>(openStatements))
			st.close();
		openStatements.clear();
	}

	/**
	 * Drops any unread bytes the server has sent.
	 */
	public void clearBuffer() throws SQLException {
		try {
			// available counts only bytes readable without blocking, so data still in transit is
			// kept.
			while (in != null && in.available() > 0)
				in.skip(in.available());
		} catch (IOException e) {
			throw lost(e);
		}
	}

	/**
	 * Puts the session back to its state after login: autocommit on, no message handler.
	 */
	public void repositionConState() throws SQLException {
		// A command is sent only when autocommit is off.
		if (!autoCommit)
			setAutoCommit(true);
		msgHandler = null;
	}

	// ---------------------------------------------------------------- java.sql.Connection

	public java.sql.Statement createStatement() throws SQLException {
		// Defaults to scroll-insensitive, read-only results.
		return createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		checkOpen();
		return register(new Statement(this, resultSetType, resultSetConcurrency));
	}

	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		// Holdability is checked first; anything but HOLD_CURSORS_OVER_COMMIT throws before a
		// statement is created.
		setHoldability(resultSetHoldability);
		return createStatement(resultSetType, resultSetConcurrency);
	}

	public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
		return prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		checkOpen();
		return register(new PreparedStatement(this, sql, resultSetType, resultSetConcurrency));
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		setHoldability(resultSetHoldability);
		return prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		// Only NO_GENERATED_KEYS is accepted.
		if (autoGeneratedKeys != java.sql.Statement.NO_GENERATED_KEYS)
			throw new SQLFeatureNotSupportedException("generated keys");
		return prepareStatement(sql);
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		throw new SQLFeatureNotSupportedException("generated keys");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw new SQLFeatureNotSupportedException("generated keys");
	}

	public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
		return prepareCall(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		checkOpen();
		// The SQL is passed on without its call-escape braces.
		return register(new CallableStatement(this, nativeSQL(sql), resultSetType, resultSetConcurrency));
	}

	public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		setHoldability(resultSetHoldability);
		return prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	private <T extends Statement> T register(T st) {
		if (openStatements != null)
			openStatements.add(st);
		return st;
	}

	/**
	 * "{call p(?)}" and "{? = call f(?)}" lose their braces; other text is unchanged.
	 */
	public String nativeSQL(String sql) throws SQLException {
		String t = sql.trim();
		// For example, " {call p(?)} " gives call p(?); text without braces is returned untrimmed.
		if (t.startsWith("{") && t.endsWith("}"))
			return t.substring(1, t.length() - 1).trim();
		return sql;
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		execCommand(autoCommit ? "set autocommit on" : "set autocommit off", null);
		// The field and client info change only after the server accepts the command, so a failure
		// leaves them unchanged.
		this.autoCommit = autoCommit;
		clientInfo.setAutoCommit(String.valueOf(autoCommit));
	}

	public boolean getAutoCommit() throws SQLException {
		return autoCommit;
	}

	public void commit() throws SQLException {
		// Sent as a plain command whatever the autocommit setting.
		execCommand("commit", null);
	}

	public void rollback() throws SQLException {
		execCommand("rollback", null);
	}

	public void close() throws SQLException {
		// A second close does nothing.
		if (closed)
			return;
		closeAllOpenStatements();
		closeSocket();
	}

	public boolean isClosed() {
		return closed;
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		throw new SQLFeatureNotSupportedException("DatabaseMetaData");
	}

	/**
	 * Only a hint, as JDBC allows; it is kept and reported back.
	 */
	public void setReadOnly(boolean readOnly) throws SQLException {
		checkOpen();
		this.readOnly = readOnly;
	}

	public boolean isReadOnly() throws SQLException {
		return readOnly;
	}

	public void setCatalog(String catalog) throws SQLException {
		execCommand("use " + catalog, null);
		// database changes only after the server accepts the use command.
		this.database = catalog;
		clientInfo.setDatabase(catalog);
	}

	public String getCatalog() throws SQLException {
		return database;
	}

	public void setTransactionIsolation(int level) throws SQLException {
		// Only READ_COMMITTED is accepted, which is the level getTransactionIsolation always
		// reports.
		if (level != TRANSACTION_READ_COMMITTED)
			throw new SQLFeatureNotSupportedException("transaction isolation " + level);
	}

	public int getTransactionIsolation() throws SQLException {
		return TRANSACTION_READ_COMMITTED;
	}

	public SQLWarning getWarnings() throws SQLException {
		// Server messages go to msgHandler, not to warnings, so this always returns null.
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		throw new SQLFeatureNotSupportedException("type map");
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException("type map");
	}

	/**
	 * Results are held in memory, so they outlive a commit.
	 */
	public void setHoldability(int holdability) throws SQLException {
		if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT)
			throw new SQLFeatureNotSupportedException("holdability " + holdability);
	}

	public int getHoldability() throws SQLException {
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	public Savepoint setSavepoint() throws SQLException {
		throw new SQLFeatureNotSupportedException("savepoint");
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		throw new SQLFeatureNotSupportedException("savepoint");
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		throw new SQLFeatureNotSupportedException("savepoint");
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new SQLFeatureNotSupportedException("savepoint");
	}

	public java.sql.Clob createClob() throws SQLException {
		// Empty values created without this connection.
		return new Clob("");
	}

	public java.sql.Blob createBlob() throws SQLException {
		return new Blob(new byte[0]);
	}

	public NClob createNClob() throws SQLException {
		return new Clob("");
	}

	public SQLXML createSQLXML() throws SQLException {
		throw new SQLFeatureNotSupportedException("SQLXML");
	}

	public boolean isValid(int timeout) throws SQLException {
		if (closed)
			return false;
		try {
			// timeout is in seconds and becomes the socket read timeout for the probe; 0 or less
			// keeps the current timeout.
			int old = socket.getSoTimeout();
			if (timeout > 0)
				socket.setSoTimeout(timeout * 1000);
			try {
				execCommand("select 1", null);
				return true;
			} finally {
				// socket is null when the probe hit an I/O error, since lost closed it.
				if (socket != null)
					socket.setSoTimeout(old);
			}
		} catch (SQLException e) {
			// Any failed probe gives false; an I/O failure has also closed the connection.
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// Stored only in local properties; nothing is sent to the server.
		clientInfo.getClientInfoPros().setProperty(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		clientInfo.getClientInfoPros().putAll(properties);
	}

	public String getClientInfo(String name) throws SQLException {
		return clientInfo.getClientInfoPros().getProperty(name);
	}

	public Properties getClientInfo() throws SQLException {
		return clientInfo.getClientInfoPros();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw new SQLFeatureNotSupportedException("Array");
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw new SQLFeatureNotSupportedException("Struct");
	}

	public void setSchema(String schema) throws SQLException {
		execCommand("set schema " + schema, null);
		// schema is recorded only after the server accepts the command.
		this.schema = schema;
	}

	/**
	 * The schema last set through setSchema, or null when none was set on this connection.
	 */
	public String getSchema() throws SQLException {
		return schema;
	}

	public void abort(Executor executor) throws SQLException {
		// Closes the socket at once without closing statements; the executor is not used.
		closeSocket();
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		checkOpen();
		try {
			// Set as the socket read timeout in milliseconds; the executor is not used.
			socket.setSoTimeout(milliseconds);
		} catch (IOException e) {
			throw lost(e);
		}
	}

	public int getNetworkTimeout() throws SQLException {
		checkOpen();
		try {
			return socket.getSoTimeout();
		} catch (IOException e) {
			throw lost(e);
		}
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only this object itself can be unwrapped; no delegate is consulted.
		if (iface.isInstance(this))
			return iface.cast(this);
		throw Error.createSQLException("[E50029]不能转换为 " + iface.getName(), "kun:50029", 50029);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
