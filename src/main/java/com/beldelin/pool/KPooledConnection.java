package com.beldelin.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Timer;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * 池化连接，维护连接池并分发连接事件
 * 
 */

public class KPooledConnection implements PooledConnection
{

	/**
	 * 当前客户端连接计数
	 */
	private int client;

	/**
	 * 最大连接数
	 */
	private int maxConn;

	/**
	 * 最小空闲连接数
	 */
	private int minIdle;

	/**
	 * 最大等待时间限制
	 */
	private long maxWait;

	/**
	 * 数据库用户名
	 */
	private String user;

	/**
	 * 数据库密码
	 */
	private String password;

	/**
	 * URL
	 */
	private String url;

	/**
	 * 连接池对象
	 */
	private static Vector connPool = new Vector();

	/**
	 * 注册的用于事件监听的对象集合
	 */
	private Hashtable listenHash;

	/**
	 * 异常类
	 */
	private SQLException sqlE;

	/**
	 * 标识是否需要自动提交
	 */
	private boolean autoComm;

	/**
	 * 是否是直接连接，即新连接
	 */
	private boolean isDirect = false;

	/**
	 * 连接是否回收
	 */
	private boolean isReCycle;

	/**
	 * 事件监听者
	 */
	private ConnectionEventListener listener;

	/**
	 * 定时器
	 */
	private Timer myTimer = new Timer(true);

	/**
	 * 连接类
	 */
	private ConnectionWrapper kcw;

	/**
	 * 物理连接
	 */
	protected Connection physicalConn;

	/**
	 * 逻辑连接
	 */
	protected Connection logicalConn;

	/**
	 * 事件连接关闭
	 */
	public static final int CONNECTION_CLOSED_EVENT = 1;

	/**
	 * 事件，连接错误
	 */
	public static final int CONNECTION_ERROR_EVENT = 2;

	/**
	 * 构造函数
	 */
	public KPooledConnection()
	{
	}

	/**
	 * 构造函数
	 * 
	 * @param conn
	 *            数据库连接
	 * @param pro
	 *            配置
	 */
	@SuppressWarnings("unchecked")
	public KPooledConnection(com.beldelin.jdbc.Connection conn, Properties pro)
	{
		kcw = null;
		sqlE = null;
		client = 1;
		autoComm = true;
		this.physicalConn = conn;
		isReCycle = false;
		if (pro.getProperty("maxConn") != null)
		{
			maxConn = Integer.parseInt(pro.getProperty("maxConn"));
		}
		else
		{
			// Without maxConn the limit is the static pool's current capacity, which is 10 for a
			// new Vector and changes as the pool grows.
			maxConn = connPool.capacity();
		}
		if (pro.getProperty("maxWaitTime") != null)
		{
			// The property is parsed as an int, so non-numeric or out-of-range text throws
			// NumberFormatException from the constructor.
			maxWait = Integer.parseInt(pro.getProperty("maxWaitTime"));
		}
		else
		{
			maxWait = 0;
		}
		if (pro.getProperty("minIdle") != null)
		{
			minIdle = Integer.parseInt(pro.getProperty("minIdle"));
		}
		else
		{
			minIdle = 0;
		}
		this.user = pro.getProperty("user");
		this.password = pro.getProperty("password");
		this.url = pro.getProperty("url");

		// connPool is static, so every instance shares one pool and this one lock. Here the pool
		// is filled up to minIdle connections, stopping at the first failed connection.
		synchronized (connPool)
		{
			if (connPool.size() < minIdle)
			{
				while (minIdle - connPool.size() > 0)
				{
					try
					{
						com.beldelin.jdbc.Connection conns = null;
						Class.forName("com.beldelin.jdbc.Driver");
						if (user != null)
						{
							conns = (com.beldelin.jdbc.Connection) DriverManager.getConnection(url, user, password);
							conns.setAutoCommit(autoComm);
						}
						else
						{
							conns = (com.beldelin.jdbc.Connection) DriverManager.getConnection(url);
							conns.setAutoCommit(autoComm);
						}

						connPool.add(new ConnectionWrapper(this, conns, isDirect));
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (SQLException e)
					{
						e.printStackTrace();
						break;
					}
				}

			}
		}
		// The table must exist before the default listener is registered just below.
		listenHash = new Hashtable(10);
		listener = new KConnectionEventListener(this);
		this.addConnectionEventListener(listener);
		// The task runs at once, then every 5000 ms, on the shared pool. close() cancels it, and a
		// cancelled Timer cannot be scheduled again.
		myTimer.schedule(new MyTaskTimer(connPool), 0, 5000);
	}

	/**
	 * 添加监听者，供监听出错，关闭事件
	 * 
	 * @param listener
	 *            监听对象
	 */
	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		listenHash.put(listener, listener);
	}

	public void addStatementEventListener(StatementEventListener listener)
	{
	}

	/**
	 * 关闭连接,设置连接池，连接参数等为空
	 */
	public void close() throws SQLException
	{
		synchronized (connPool)
		{
			Enumeration allConnections = connPool.elements();
			while (allConnections.hasMoreElements())
			{
				ConnectionWrapper conn = (ConnectionWrapper) allConnections.nextElement();
				if (!conn.isClosed())
				{
					((Connection) conn.unwrap(Connection.class)).close();
				}
			}
			connPool.removeAllElements();
			if (this.physicalConn != null)
			{
				this.physicalConn.close();
			}
			this.physicalConn = null;
			// Cancelling the timer stops the periodic task over the pool, which is now empty.
			myTimer.cancel();
		}
	}

	/**
	 * 出错关闭连接
	 */
	void errorClose()
	{
		synchronized (connPool)
		{
			Enumeration allConnections = connPool.elements();
			while (allConnections.hasMoreElements())
			{
				ConnectionWrapper conn = (ConnectionWrapper) allConnections.nextElement();
				try
				{
					((Connection) conn.unwrap(Connection.class)).close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			connPool.removeAllElements();
			try
			{
				if (this.physicalConn != null)
				{
					this.physicalConn.close();
				}
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			this.physicalConn = null;
		}
	}

	/**
	 * 获取连接
	 */
	public Connection getConnection() throws SQLException
	{
		if (this.physicalConn == null)
		{
			this.sqlE = new SQLException("Physical Connection doesn't exist");
			throw this.sqlE;
		}

		ConnectionWrapper result = null;
		try
		{
			synchronized (connPool)
			{
				if (logicalConn != null)
				{
					logicalConn = null;
				}
				// An existing pooled wrapper is reused first. Waiting happens only when the pool
				// is empty and client exceeds maxConn; a maxConn of 0 means no limit.
				if (connPool.size() > 0)
				{
					logicalConn = (ConnectionWrapper) connPool.firstElement();
					connPool.removeElementAt(0);
					if (logicalConn.isClosed())
					{
						// Try again recursively
						logicalConn = getConnection();
					}
					else
					{
						client++;
					}
				}
				else if (client > maxConn && maxConn != 0)
				{
					// This waits up to maxWait ms. With the default of 0 the wait loop never runs
					// and an SQLException is thrown without an error event.
					logicalConn = getConnection(maxWait);
					if (logicalConn == null && sqlE != null)
					{
						throw sqlE;
					}
				}
				else
				{
					// isDirect is read after newConnection() has set it to true. The new wrapper is
					// therefore marked direct, and the flag is cleared right after.
					com.beldelin.jdbc.Connection newConn = newConnection();
					if (newConn == null)
					{
						throw sqlE;
					}
					logicalConn = new ConnectionWrapper(this, newConn, isDirect);
					isDirect = false;
					client++;
				}
				result = (ConnectionWrapper) logicalConn;
			}
		}

		catch (SQLException sqlException)
		{
			// logicalConn may still be null here if the failure happened before it was assigned.
			callListener(CONNECTION_ERROR_EVENT, sqlException, (ConnectionWrapper) logicalConn);
			throw sqlException;
		}
		if (result == null)
		{
			// No connection came free within maxWait: not a connection error, so no event.
			throw new SQLException("No connection available within maxWait");
		}
		return result;
	}

	/**
	 * 释放连接
	 */
	@SuppressWarnings("unchecked")
	public void freeConnection(com.beldelin.jdbc.Connection con)
	{
		synchronized (connPool)
		{
			// The connection is appended at the end while getConnection takes from the front, so
			// pooled connections are reused in FIFO order.
			connPool.addElement(con);
			client--;
			connPool.notifyAll();
		}
	}

	/**
	 * 获取连接
	 * 
	 * @return 数据连接
	 */
	@SuppressWarnings("unchecked")
	private ConnectionWrapper getWaitConnection()
	{
		try
		{
			logicalConn = null;
			if (connPool.size() > 0)
			{
				logicalConn = (ConnectionWrapper) connPool.firstElement();
				connPool.removeElementAt(0);
				if (logicalConn.isClosed())
				{
					// Try again recursively
					logicalConn = getConnection();
				}
				else
				{
					client++;
				}
			}
			else if (client <= maxConn || maxConn == 0)
			{
				com.beldelin.jdbc.Connection newConn = newConnection();
				if (newConn == null)
				{
					throw sqlE;
				}
				logicalConn = new ConnectionWrapper(this, newConn, isDirect);
				isDirect = false;
				client++;
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			sqlE = e;
			logicalConn = null;
		}
		return (ConnectionWrapper) logicalConn;
	}

	/**
	 * 获取连接的有等待时间的版本
	 * 
	 * @return 数据连接
	 */
	public ConnectionWrapper getConnection(long timeout)
	{
		ConnectionWrapper conn = null;
		long startTime = new Date().getTime();
		sqlE = null;
		// This polls, waiting on the pool between attempts, until a connection is obtained, an
		// error occurs or timeout ms have passed. A timeout of 0 or less returns null at once.
		while (new Date().getTime() - startTime < timeout)
		{
			if ((conn = (getWaitConnection())) != null)
			{
				return conn;
			}
			if (sqlE != null)
			{
				return conn;
			}
			synchronized (connPool)
			{
				long remaining = timeout - (new Date().getTime() - startTime);
				try
				{
					if (remaining > 0)
					{
						connPool.wait(remaining);
					}
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return conn;
				}
			}
		}
		return conn;
	}

	/**
	 * 移除事件监听者关闭和错误事件
	 * 
	 * @param listener
	 *            监听对象
	 */
	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		this.listenHash.remove(listener);
	}

	/**
	 * 移除语句事件监听者（未实现）
	 * 
	 * @param listener
	 *            监听对象
	 */
	public void removeStatementEventListener(StatementEventListener listener)
	{
	}

	/**
	 * 调用监听事件
	 * 
	 * @param eventType
	 *            事件类型
	 * @param sqlException
	 *            异常
	 * @param cw
	 *            连接类
	 */
	void callListener(int eventType, SQLException sqlException, ConnectionWrapper cw)
	{
		ConnectionEvent connectionEvent = null;
		Enumeration enumer = this.listenHash.keys();

		if (sqlException == null)
		{
			connectionEvent = new KConnectionEvent(this, cw);
		}
		else
		{
			connectionEvent = new KConnectionEvent(this, sqlException, cw);
		}

		while (enumer.hasMoreElements())
		{
			// Any registered ConnectionEventListener implementation is notified.
			ConnectionEventListener key = (ConnectionEventListener) enumer.nextElement();
			ConnectionEventListener eventListener = (ConnectionEventListener) this.listenHash.get(key);
			// An eventType other than the two constants notifies no listener.
			if (eventType == CONNECTION_CLOSED_EVENT)
			{
				eventListener.connectionClosed(connectionEvent);
			}
			if (eventType == CONNECTION_ERROR_EVENT)
			{
				eventListener.connectionErrorOccurred(connectionEvent);
			}
		}
	}

	/**
	 * 创建连接
	 * 
	 * @return 数据库连接
	 */
	private com.beldelin.jdbc.Connection newConnection()
	{
		Connection conn = null;
		try
		{
			if (user != null)
				conn = DriverManager.getConnection(url, user, password);
			else
				conn = DriverManager.getConnection(url);
		}
		catch (SQLException e)
		{

			e.printStackTrace();
			sqlE = e;
		}
		isDirect = true;

		return (com.beldelin.jdbc.Connection) conn;

	}

}
