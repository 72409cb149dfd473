/*
 * Exercises the JDBC data sources against a StandIn server: a plain KDataSource set up by host and
 * port or by URL, KConnectionPoolDataSource pooled connections and the wrappers they hand out,
 * rebuilding a data source from its JNDI Reference, connection event listeners, the maxActive
 * wait, and the MyTaskTimer idle sweep. start() launches one server for the whole class, and
 * stop() shuts it down after the last test. Each test builds its data source through at(), which
 * fills in host, port and login. Each pooled connection is closed in a finally block, or after its
 * checks. errorEventLeavesThePoolUsable starts and stops a server of its own.
 */
package com.beldelin.pool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.Socket;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.naming.Reference;
import javax.sql.ConnectionEvent;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldelin.StandIn;

/**
 * The data sources, pooled connections and reference factory against the stand-in, and the pool's
 * rules. The pool is static, so every test closes its pooled connection.
 */
public class PoolTest {
	/**
	 * Shared by every test; start() assigns it before any test runs.
	 */
	private static StandIn db;

	@BeforeClass
	public static void start() throws Exception {
		db = StandIn.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		db.stop();
	}

	/**
	 * Generic so the caller keeps the concrete type and can go on to call setters such as
	 * setMaxActive on the same object, which is returned after the four setters change it.
	 */
	private static <T extends KDataSource> T at(T ds, StandIn s) {
		ds.setHostName("127.0.0.1");
		ds.setPort(s.port);
		ds.setUser("SYSDBA");
		ds.setPassword("SYSDBA");
		return ds;
	}

	/**
	 * Takes column 1 of the first row as an int, and fails the test through assertTrue if the
	 * query returns no rows.
	 */
	private static int one(Connection c, String sql) throws SQLException {
		ResultSet rs = c.createStatement().executeQuery(sql);
		assertTrue(rs.next());
		return rs.getInt(1);
	}

	/**
	 * Returns true while a TCP connect to the port succeeds, so a caller can poll until a stopped
	 * server stops accepting.
	 */
	private static boolean listening(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void dataSourceByHostAndByUrl() throws Exception {
		try (Connection c = at(new KDataSource(), db).getConnection()) {
			assertEquals(2, one(c, "select 1 + 1"));
		}
		KDataSource byUrl = new KDataSource();
		// Only the URL is set on this source, so host, port and login come from db.url.
		byUrl.setUrl(db.url);
		try (Connection c = byUrl.getConnection()) {
			assertEquals(4, one(c, "select 2 + 2"));
		}
	}

	@Test
	public void pooledStatementsGiveRealResults() throws Exception {
		PooledConnection pc = at(new KConnectionPoolDataSource(), db).getPooledConnection();
		try {
			Connection c = pc.getConnection();
			Statement st = c.createStatement();
			st.executeUpdate("create table pool_t(a int, b varchar(9))");
			assertEquals(2, st.executeUpdate("insert into pool_t values(1, 'x'), (2, 'y')"));
			// execute returns false for an update, and the count then comes from getUpdateCount:
			// both rows are updated.
			assertFalse(st.execute("update pool_t set b = 'z'"));
			assertEquals(2, st.getUpdateCount());
			st.addBatch("insert into pool_t values(3, 'w')");
			st.addBatch("delete from pool_t where a < 3");
			// The batch runs in order: the insert adds row 3 (count 1), then the delete removes
			// rows 1 and 2 (count 2).
			assertArrayEquals(new int[] { 1, 2 }, st.executeBatch());
			PreparedStatement ps = c.prepareStatement("select b from pool_t where a = ?");
			ps.setInt(1, 3);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("w", rs.getString(1));
			st.execute("create alias plus_one as 'int f(int x) { return x + 1; }'");
			CallableStatement cs = c.prepareCall("{? = call plus_one(?)}");
			cs.registerOutParameter(1, Types.INTEGER);
			cs.setInt(2, 41);
			cs.execute();
			assertEquals(42, cs.getInt(1));
			// Closing the logical connection leaves pc open, so a second getConnection works and
			// sees the table as left: only row 3 remains, so the count is 1.
			c.close();
			assertTrue(c.isClosed());
			Connection again = pc.getConnection();
			assertEquals(1, one(again, "select count(*) from pool_t"));
			again.close();
		} finally {
			pc.close();
		}
	}

	@Test
	public void pooledStatementPassesQueryErrorsOn() throws Exception {
		PooledConnection pc = at(new KConnectionPoolDataSource(), db).getPooledConnection();
		try {
			// Preparing succeeds; the error shows up on each of the three execute calls with code
			// 42102, the same code the console prints for a missing table.
			PreparedStatement ps = pc.getConnection().prepareStatement("select * from nosuch");
			try {
				ps.executeQuery();
				fail("executeQuery hid the error");
			} catch (SQLException e) {
				assertEquals(42102, e.getErrorCode());
			}
			try {
				ps.execute();
				fail("execute hid the error");
			} catch (SQLException e) {
				assertEquals(42102, e.getErrorCode());
			}
			try {
				ps.executeUpdate();
				fail("executeUpdate hid the error");
			} catch (SQLException e) {
				assertEquals(42102, e.getErrorCode());
			}
		} finally {
			pc.close();
		}
	}

	@Test
	public void factoryRebuildsFromReference() throws Exception {
		// The Reference names the factory class, which is loaded by reflection; getObjectInstance
		// with null name, context and environment must rebuild a working DataSource from the
		// reference alone.
		Reference ref = at(new KDataSource(), db).getReference();
		Object ds = ((KDataSourceFactory) Class.forName(ref.getFactoryClassName()).newInstance())
				.getObjectInstance(ref, null, null, null);
		try (Connection c = ((DataSource) ds).getConnection()) {
			assertEquals(3, one(c, "select 1 + 2"));
		}
	}

	@Test
	public void closedWrapperRefusesUse() throws Exception {
		PooledConnection pc = at(new KConnectionPoolDataSource(), db).getPooledConnection();
		try {
			Connection c = pc.getConnection();
			c.close();
			// This must throw; the catch checks for message and code 50074.
			c.createStatement();
			fail("closed wrapper was used");
		} catch (SQLException e) {
			assertEquals("[E50074]逻辑连接不再有效", e.getMessage());
			assertEquals(50074, e.getErrorCode());
		} finally {
			pc.close();
		}
	}

	@Test
	public void closeFiresListenersOnce() throws Exception {
		PooledConnection pc = at(new KConnectionPoolDataSource(), db).getPooledConnection();
		final List<ConnectionEvent> got = new ArrayList<ConnectionEvent>();
		pc.addConnectionEventListener(new KConnectionEventListener() {
			@Override
			public void connectionClosed(ConnectionEvent event) {
				got.add(event);
			}
		});
		try {
			Connection c = pc.getConnection();
			c.close();
			// The second close must not fire again: the listener sees exactly one event, and its
			// source is pc itself.
			c.close();
			assertEquals(1, got.size());
			assertSame(pc, got.get(0).getSource());
		} finally {
			pc.close();
		}
	}

	@Test
	public void errorEventLeavesThePoolUsable() throws Exception {
		// A server of its own, so stopping it leaves the shared db untouched for the other tests.
		StandIn lost = StandIn.start();
		PooledConnection pc = at(new KConnectionPoolDataSource(), lost).getPooledConnection();
		final List<ConnectionEvent> got = new ArrayList<ConnectionEvent>();
		pc.addConnectionEventListener(new KConnectionEventListener() {
			@Override
			public void connectionErrorOccurred(ConnectionEvent event) {
				got.add(event);
			}

			@Override
			public void connectionClosed(ConnectionEvent event) {
			}
		});
		Connection c = pc.getConnection();
		// With autocommit off, rollback has to reach the server, so it fails once the server is
		// gone.
		c.setAutoCommit(false);
		lost.stop();
		// Polls up to 100 times at 100 ms, at most about 10 seconds, until the port stops
		// accepting.
		for (int i = 0; i < 100 && listening(lost.port); i++)
			Thread.sleep(100);
		try {
			c.rollback();
			fail("rollback on a stopped server");
		} catch (SQLException e) {
			assertEquals(50025, e.getErrorCode());
		}
		// The failed rollback fired exactly one error event.
		assertEquals(1, got.size());
		try {
			// close must report its own failed rollback, yet still leave the wrapper closed.
			c.close();
			fail("close hid its failed rollback");
		} catch (SQLException e) {
			assertTrue(c.isClosed());
		}
		pc.close();
		// A fresh pooled connection to the shared server still works after the error.
		PooledConnection other = at(new KConnectionPoolDataSource(), db).getPooledConnection();
		try {
			assertEquals(5, one(other.getConnection(), "select 2 + 3"));
		} finally {
			other.close();
		}
	}

	@Test
	public void fullPoolRefusesAfterMaxWaitAndStaysUsable() throws Exception {
		KConnectionPoolDataSource ds = at(new KConnectionPoolDataSource(), db);
		ds.setMaxActive(2);
		// With maxActive 2 and maxWait 300 ms, the third getConnection must wait at least 300 ms
		// and then throw.
		ds.setMaxWaitTime(300);
		PooledConnection pc = ds.getPooledConnection();
		try {
			Connection first = pc.getConnection();
			pc.getConnection();
			long start = System.currentTimeMillis();
			try {
				pc.getConnection();
				fail("no SQLException past maxActive");
			} catch (SQLException e) {
				assertTrue(System.currentTimeMillis() - start >= 300);
			}
			// Closing one of the two frees a slot, so the next getConnection succeeds.
			first.close();
			assertEquals(5, one(pc.getConnection(), "select 2 + 3"));
		} finally {
			pc.close();
		}
	}

	@Test
	public void timerClosesDirectConnectionIdleForAPeriod() throws Exception {
		KConnectionPoolDataSource ds = at(new KConnectionPoolDataSource(), db);
		// With minIdle 1, the first wrapper handed out is pooled and the second direct, as the
		// checks at the end show. The listener casts each event to KConnectionEvent to collect the
		// wrappers in the order they close.
		ds.setMinIdle(1);
		PooledConnection pc = ds.getPooledConnection();
		final List<ConnectionWrapper> freed = new ArrayList<ConnectionWrapper>();
		pc.addConnectionEventListener(new KConnectionEventListener() {
			@Override
			public void connectionClosed(ConnectionEvent event) {
				try {
					freed.add(((KConnectionEvent) event).getConnectionW());
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
		});
		try {
			Connection pooled = pc.getConnection();
			Connection direct = pc.getConnection();
			pooled.close();
			direct.close();
			// MyTaskTimer takes the raw Vector. The first run keeps both wrappers, since neither
			// has been idle long. After MAX_IDLE plus 100 ms, the second run removes and closes
			// only the direct one, and the pooled one stays open.
			Vector pool = new Vector(freed);
			MyTaskTimer task = new MyTaskTimer(pool);
			task.run();
			assertEquals(2, pool.size());
			Thread.sleep(MyTaskTimer.MAX_IDLE + 100);
			task.run();
			assertEquals(1, pool.size());
			assertFalse(freed.get(0).getIsDirect());
			assertFalse(freed.get(0).isClosed());
			assertTrue(freed.get(1).isClosed());
		} finally {
			pc.close();
		}
	}
}
