/*
 * Hands out a logical connection over one physical driver connection owned by a KPooledConnection.
 * Nearly every call first checks the wrapper's own closed flag and then delegates to xc;
 * statements come back wrapped together with this wrapper and the pooled connection. Many
 * delegations route SQL errors through checkAndFireConnectionError, which may notify the pool
 * before rethrowing. Closing rolls back uncommitted work, closes open statements, resets xc unless
 * it is a direct connection, marks this wrapper closed for good, and passes a fresh wrapper over
 * the same xc to the pool listener.
 */
package com.beldelin.pool;

import com.beldelin.jdbc.Connection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class ConnectionWrapper extends BaseSql {
	// 底层数据库连接句柄
	private Connection xc = null;
	// 对应的PooledConnection引用；
	private KPooledConnection xpc = null;
	// 连接被回收时的时间
	private long startTime = 0;
	// 判断是否是直接连接还是通过它的连接池连接。
	private boolean isDirectConn = false;
	// 判断是否是已经是无效了。
	private boolean closed;
	// 连接无效时的提示信息
	private String invalidHandleStr = "逻辑连接不再有效";

	/**
	 * The wrapper starts closed if xc already is; pConn is set so BaseSql can notify this same
	 * pooled connection on connection errors.
	 */
	public ConnectionWrapper(KPooledConnection kPConnection, Connection kConn,
			boolean isD) {
		xc = kConn;
		xpc = kPConnection;
		isDirectConn = isD;
		if (xc.isClosed()) {
			closed = true;
		} else {
			closed = false;
		}
		this.pConn = xpc;
	}

	@Override
	public void clearWarnings() throws SQLException {
		// There is no closed check here, so this still reaches xc when the wrapper is marked
		// closed.
		xc.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		// The public close always fires the close event; close(false) only resets and invalidates.
		close(true);
	}

	@Override
	public void commit() throws SQLException {
		// Here and in the other methods without a try block, an SQLException from xc propagates
		// directly and never reaches the pool's error listener.
		checkClosed();
		xc.commit();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements)
			throws SQLException {
		checkClosed();
		return xc.createArrayOf(typeName, elements);
	}

	@Override
	public Blob createBlob() throws SQLException {
		checkClosed();
		// LOB factories and getMetaData return the driver's objects as they are, unlike
		// statements, which are wrapped.
		return xc.createBlob();
	}

	@Override
	public Clob createClob() throws SQLException {
		checkClosed();
		return xc.createClob();
	}

	@Override
	public Statement createStatement() throws SQLException {
		checkClosed();
		try {
			return new StatementWrapper(this, xpc, xc.createStatement());
		} catch (SQLException e) {
			// checkAndFireConnectionError always rethrows, so the return null after each such
			// catch block in this class is never reached; it is there only to satisfy the
			// compiler.
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException {
		checkClosed();
		try {
			return new StatementWrapper(this, xpc,
					xc.createStatement(resultSetType, resultSetConcurrency));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		checkClosed();
		try {
			return new StatementWrapper(this, xpc, xc.createStatement(
					resultSetType, resultSetConcurrency, resultSetHoldability));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes)
			throws SQLException {
		checkClosed();
		try {
			return xc.createStruct(typeName, attributes);
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		checkClosed();
		return xc.getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		checkClosed();
		return xc.getCatalog();
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		checkClosed();
		try {
			return xc.getClientInfo();
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		checkClosed();
		try {
			return xc.getClientInfo(name);
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public int getHoldability() throws SQLException {
		checkClosed();
		return xc.getHoldability();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		checkClosed();
		return xc.getMetaData();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		checkClosed();
		try {
			return xc.getTransactionIsolation();
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return 0;
	}

	@Override
	public Map getTypeMap() throws SQLException {
		checkClosed();
		try {
			return xc.getTypeMap();
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		checkClosed();
		try {
			return xc.getWarnings();
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public boolean isClosed() {
		// Reports closed when either the wrapper was closed or xc has closed underneath it; the
		// second case does not set the closed flag, so checkClosed still lets calls through to xc.
		if (closed == false) {
			if (xc.isClosed()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		checkClosed();
		return xc.isReadOnly();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		checkClosed();
		// A closed wrapper makes isValid throw through checkClosed instead of returning false.
		try {
			return xc.isValid(timeout);
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return false;
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		checkClosed();
		try {
			return xc.nativeSQL(sql);
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		checkClosed();
		try {
			return new CallableStatementWrapper(this, xpc, xc.prepareCall(sql));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		checkClosed();
		try {
			return new CallableStatementWrapper(this, xpc, xc.prepareCall(sql,
					resultSetType, resultSetConcurrency));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		checkClosed();
		try {
			return new CallableStatementWrapper(this, xpc, xc.prepareCall(sql,
					resultSetType, resultSetConcurrency, resultSetHoldability));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		checkClosed();
		try {
			return new PreparedStatementWrapper(this, xpc,
					xc.prepareStatement(sql));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
			throws SQLException {
		checkClosed();
		try {
			return new PreparedStatementWrapper(this, xpc,
					xc.prepareStatement(sql, autoGeneratedKeys));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
			throws SQLException {
		checkClosed();
		try {
			return new PreparedStatementWrapper(this, xpc,
					xc.prepareStatement(sql, columnIndexes));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames)
			throws SQLException {
		checkClosed();
		try {
			return new PreparedStatementWrapper(this, xpc,
					xc.prepareStatement(sql, columnNames));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		checkClosed();
		try {
			return new PreparedStatementWrapper(this, xpc,
					xc.prepareStatement(sql, resultSetType, resultSetConcurrency));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		checkClosed();
		try {
			return new PreparedStatementWrapper(this, xpc, xc.prepareStatement(
					sql, resultSetType, resultSetConcurrency,
					resultSetHoldability));
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
		return null;
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		checkClosed();
		try {
			xc.releaseSavepoint(savepoint);
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
	}

	@Override
	public void rollback() throws SQLException {
		checkClosed();
		try {
			xc.rollback();
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		checkClosed();
		try {
			xc.rollback(savepoint);
		} catch (SQLException e) {
			checkAndFireConnectionError(e);
		}
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		checkClosed();
		// Turning auto-commit off matters for close: a wrapper left with auto-commit off is rolled
		// back when closed.
		xc.setAutoCommit(autoCommit);
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		checkClosed();
		xc.setCatalog(catalog);
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		checkClosed();
		xc.setHoldability(holdability);
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		checkClosed();
		xc.setReadOnly(readOnly);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		checkClosed();
		// Savepoints come straight from xc; the rollback during close discards all work since the
		// last commit, savepoints included.
		return xc.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		checkClosed();
		return xc.setSavepoint(name);
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		checkClosed();
		xc.setTransactionIsolation(level);
	}

	/**
	 * 委托给底层连接的unwrap
	 * 
	 * @param iface
	 * @throws SQLException
	 */
	@Override
	public Object unwrap(Class iface) throws SQLException {
		checkClosed();
		return xc.unwrap(iface);
	}

	/**
	 * 用于检测整个ConnectionWrapper是否有效，无效时抛出异常。
	 * @throws SQLException
	 */
	private void checkClosed() throws SQLException {
		// Only the wrapper's flag is tested; a closed xc is left to fail on its own when it is
		// called.
		if (closed) {
			throw com.beldelin.jdbc.Error.createSQLException("[E50074]" + invalidHandleStr,
					"kun:50074",
					50074);
		}
	}

	/**
	 * 1,自动提交为否时先回滚事务；
	 * 2,关闭所有打开的Statement；
	 * 3,如果是直接连接，记录回收时间；
	 * 否则清理底层连接缓冲并恢复连接状态。
	 * 4,需要时触发连接关闭事件。
	 * 
	 * @param closeEvent
	 */
	protected void close(boolean closeEvent) throws SQLException {
		SQLException sqlEx = null;

		// A second close does nothing, so the close event fires at most once per wrapper.
		if (closed) {
			return;
		}

		// getAutoCommit and rollback go through checkClosed, which passes because closed stays
		// false until near the end of this method.
		if (!getAutoCommit()) {
			try {
				rollback();
			} catch (SQLException ex) {
				sqlEx = ex;
			}
		}

		try {
			// Statements are closed even when the rollback failed; that failure is kept in sqlEx
			// and thrown once the connection is reset and released.
			xc.closeAllOpenStatements();
		} catch (SQLException ex) {
			// If the rollback also failed, this overwrites its error, so only the
			// statement-closing error is thrown.
			sqlEx = ex;
		}
		//判定是否是直接使用的连接
		if (isDirectConn) {
			// Direct connections are not reset; only the return time in milliseconds is recorded,
			// later exposed through getStartTime.
			startTime = new Date().getTime();
		} else {
			// Pooled connections get xc's buffer cleared and its connection state restored before
			// reuse.
			xc.clearBuffer();
			xc.repositionConState();
			// These two assignments set fields this wrapper inherits from
			// com.beldelin.jdbc.Connection, not fields of xc.
			autoCommit = true;
			openStatements = null;
		}

		// Set before the possible throw below, so the wrapper ends up closed even when the
		// rollback or the statement cleanup failed.
		closed = true;
		if (closeEvent) {
			// The event fires last, after the reset, so a listener that hands the connection out
			// again sees the cleaned state. The pool gets a new wrapper over xc; this one stays
			// closed.
			ConnectionWrapper cw = new ConnectionWrapper(xpc, xc, isDirectConn);
			// The new wrapper reads xc's current state, so it starts open unless xc is closed;
			// copying startTime lets the listener see when this one was returned.
			cw.startTime = startTime;
			xpc.callListener(1, null, cw);
		}
		// Example: the rollback succeeds but closing statements fails; the event still fires with
		// the reset connection, and then that statement error is thrown to the caller.
		if (sqlEx != null) {
			throw sqlEx;
		}
	}

	/**
	 * Package-private accessors for the pool side: whether xc was opened directly, and the time in
	 * milliseconds recorded by the last close of a direct connection, which stays 0 otherwise.
	 */
	boolean getIsDirect() {
		return isDirectConn;
	}
	
	long getStartTime(){
		return startTime;
	}
	
}
