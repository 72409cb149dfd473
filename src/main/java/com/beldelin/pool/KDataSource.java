/*
 * Hands out database connections from one static driver instance, which the class initializer
 * loads by reflection. The target URL is built from host, port and database name until setUrl
 * supplies a full URL. getConnection() passes the stored user and password to the two-argument
 * overload, which replaces a null with GUEST and packs both into Properties for the protected
 * overload. That overload chooses the URL and calls the driver. getReference exports the same
 * settings as string entries so that KDataSourceFactory can rebuild an equal data source from a
 * JNDI lookup.
 */
package com.beldelin.pool;

import com.beldelin.jdbc.Driver;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

/**
 * 数据源，通过驱动类获取数据库连接
 */
public class KDataSource implements DataSource, Referenceable, Serializable
{
	/**
	 * 最大等待时间
	 * 暂时未用
	 */
	protected long maxWaitTime;
	
	public long getMaxWaitTime()
	{
		return maxWaitTime;
	}

	public void setMaxWaitTime(long maxWaitTime)
	{
		this.maxWaitTime = maxWaitTime;
	}

	/**
	 * 最大连接数
	 * 暂时未用
	 */
	protected int maxActive;
	
	public int getMaxActive()
	{
		return maxActive;
	}

	public void setMaxActive(int maxActive)
	{
		this.maxActive = maxActive;
	}

	/**
	 * 最小空闲连接数
	 * 暂时未用
	 */
	protected int minIdle;
	
	
	public int getMinIdle()
	{
		return minIdle;
	}

	public void setMinIdle(int minIdle)
	{
		this.minIdle = minIdle;
	}

	/**
	 * 驱动程序连接字符串
	 */
	protected String url = null;	
	
	/**
	 * 数据库服务器名或IP地址
	 */
	protected String hostName = "localhost";
	
	/**
	 * 数据库名
	 */
	protected String databaseName = "SYSTEM";
	
	/**
	 * 连接数据库用户名
	 */
	protected String user = null;
	
	/**
	 * 连接数据库密码
	 */
	protected String password = null;
	
	/**
	 * 数据库服务端口号
	 */
	protected int port = 5138;
	
	/**
	 * 日志输出类
	 */
	protected PrintWriter logWriter;
	
	/**
	 * 登录超时限制
	 */
	protected int loginTimeout = 0;
	
	/**
	 * 标识是否使用完整的URL连接字符串，即是否已经显式调用setUrl
	 */
	protected boolean explicitUrl = false;
	
	/**
	 * 驱动类对象
	 */
	protected static Driver kDriver = null;

	/**
	 * 类初始化，加载驱动类
	 */
	static
	{ 
		try
		{
			// Any failure here, whether the class is missing or cannot be instantiated, is
			// rethrown as RuntimeException. Thrown from a static initializer, it reaches the first
			// user of this class as ExceptionInInitializerError.
			kDriver = (Driver) Class.forName("com.beldelin.jdbc.Driver").newInstance(); 
		}
	    catch (Exception e)
	    {
	       throw new RuntimeException("[E50073]无法加载数据库驱动"+"com.beldelin.jdbc.Driver");
	    }
	}
	
	/**
	 * 构造函数
	 */
	public KDataSource()
	{
		// This value is ignored until setUrl is called, because explicitUrl stays false and getUrl
		// and getConnection(Properties) build the URL from host, port and database name instead.
		this.url = "jdbc:beldelin://127.0.0.1:6688/SYSTEM?user=GUEST&password=GUEST&version=201";
    }

	
	/**
	 * 获取数据库名称
	 */
	public String getDatabaseName()
	{
		return this.databaseName;
	}

	/**
	 * 设置数据库名称
	 * @param databaseName 数据库名称
	 */
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}

	/**
	 * 获取域名或IP
	 */
	public String getHostName()
	{
		return this.hostName;
	}

	/**
	 * 设置域名或IP
	 * @param hostName 域名或IP
	 */
	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	/**
	 * 获取用户密码
	 */
	public String getPassword()
	{
		return this.password;
	}

	/**
	 * 设置用户密码
	 * @param password 用户密码
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * 获取端口号
	 */
	public int getPort()
	{
		return this.port;
	}

	/**
	 * 设置端口号
	 * @param port 端口号
	 */
	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * 获取URL
	 * @return url
	 */
	public String getUrl()
	{
		if(!this.explicitUrl)
		{
			String index = "jdbc:beldelin://";
			index = index +this.getHostName()+":"+this.getPort()+"/"+this.getDatabaseName();
			return index;
		}
		else
		{
			return this.url;
		}
	}

	/**
	 * 设置URL，同时将explicitUrl设置为true 
	 */
	public void setUrl(String url)
	{
		this.url = url;
		// No method in this class sets explicitUrl back to false, so after this call later changes
		// to host, port or database name no longer affect getUrl or the connections made.
		this.explicitUrl = true;
	}
	
	/**
	 * @return 数据库用户名
	 */
	public String getUser()
	{
		return this.user;
	}

	/**
	 * 设置数据库用户名
	 * @param user 数据库用户名
	 */
	public void setUser(String user)
	{
		this.user = user;
	}

	/** 
	 * 获取数据库连接
	 */
	public Connection getConnection() throws SQLException
	{
		return this.getConnection(this.user, this.password);
	}
	
	/**
	 * 获取数据库连接
	 * @param username 用户名
	 * @param password 用户密码
	 * @return 数据库连接
	 */
	public Connection getConnection(String username, String password) throws SQLException
	{	
		Properties pro = new Properties();
		//用户名指定为空时，使用GUEST
		if(username == null)
		{
			// Only null is replaced; an empty string is passed to the driver unchanged.
			username = "GUEST";
		}
		
		//密码指定为空时，默认为GUEST
		if(password == null)
		{
			password = "GUEST";
		}
		
		pro.setProperty("user", username);
		pro.setProperty("password", password);
		// The Properties hold just the two keys user and password.
		return this.getConnection(pro);
	}

	/**
	 * 获取数据库连接
	 * @param props 连接配置
	 * @return 数据库连接
	 */
	protected Connection getConnection(Properties props) throws SQLException
	{
		String useUrl = null;

		// Same rule as getUrl, but written separately. A change to one must be mirrored in the
		// other, or getReference would export a URL different from the one connect receives.
		if(!this.explicitUrl)
		{
			StringBuffer jdbcUrl = new StringBuffer("jdbc:beldelin://");
			jdbcUrl.append(this.hostName);
			jdbcUrl.append(":");
			jdbcUrl.append(this.port);
			jdbcUrl.append("/");
			jdbcUrl.append(this.databaseName);
			useUrl = jdbcUrl.toString();
		}
		else
		{
			useUrl = this.url;
		}
		return kDriver.connect(useUrl,props);
	}

	/**
	 * 获取日志
	 */
	public PrintWriter getLogWriter() throws SQLException
	{
		return logWriter;
	}
	
	/**
	 * 获取数据库登陆的超时限制
	 */
	public int getLoginTimeout()
	{
		return loginTimeout;
	}
	
	/**
	 * 设置日志
	 * @param out 日志类
	 */
	public void setLogWriter(PrintWriter out) throws SQLException
	{	
		logWriter = out;
	}
	
	/**
	 * 设置数据库登陆的超时限制
	 * @param seconds 数据库登陆的超时限制
	 */
	public void setLoginTimeout(int seconds)
	{	
		loginTimeout = seconds;
	}
		
	public boolean isWrapperFor(Class iface) throws SQLException 
	{
		return false;
	}
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return null;
	}

	/**
	 * 获取Java命名与目录接口 JNDI 查找的数据源 
	 * @throws javax.naming.NamingException
	 * @return Reference 对象类型
	 */
	public Reference getReference() throws NamingException 
	{
		String factoryName = "com.beldelin.pool.KDataSourceFactory";
		// The class name comes from getClass(), so a subclass records its own name.
		// KDataSourceFactory matches only three exact names, so a subclass reference would be
		// restored as null.
		Reference ref = new Reference(getClass().getName(), factoryName, null);
		ref.add(new StringRefAddr("HOST", this.getHostName()));
		ref.add(new StringRefAddr("PORT", String.valueOf(this.getPort())));
		// When no URL was set explicitly, this stores the composed URL. The factory passes it to
		// setUrl, so a restored data source always has explicitUrl set to true.
		ref.add(new StringRefAddr("URL", this.getUrl()));
		// User and password may be null here. The factory then sets null again, and the connection
		// later falls back to GUEST.
		ref.add(new StringRefAddr("USER", this.getUser()));
		ref.add(new StringRefAddr("PASSWORD", this.getPassword()));
		ref.add(new StringRefAddr("DBNAME", this.getDatabaseName()));

		return ref;
	}
	
	public Logger getParentLogger() throws SQLFeatureNotSupportedException 
	{
		return null;
	}
}
