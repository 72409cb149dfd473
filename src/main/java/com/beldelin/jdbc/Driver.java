/*
 * Turns a jdbc:beldelin URL plus the caller's Properties into an open Connection, and registers
 * one Driver instance with DriverManager when the class is first loaded. connect works on a copy
 * of the Properties and lays the URL's query pairs over it. It then splits what remains of the URL
 * into host, optional port and database, and hands these to the Connection constructor with the
 * charset defaulting to UTF-8. The other methods answer DriverManager's questions about which URLs
 * are accepted, which properties exist and which version this is.
 */
package com.beldelin.jdbc;

import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * URL: jdbc:beldelin://host[:port]/[db][?user=..&password=..&charset=..]. The database defaults
 * to SYSTEM and the port to 6688. user and password given in the URL win over the Properties.
 */
public class Driver implements java.sql.Driver {
	public static boolean IS_ORA = false;
	public static boolean IS_R9 = false;

	static final String URL_PREFIX = "jdbc:beldelin://";

	static {
		// Registration runs during class initialisation, so loading the class is enough to make
		// the driver available; a failure here makes that initialisation fail with a
		// RuntimeException.
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public java.sql.Connection connect(String url, Properties info) throws SQLException {
		// Returning null rather than throwing tells DriverManager to try its other drivers for a
		// URL with a different prefix.
		if (!acceptsURL(url))
			return null;
		// URL parameters are written into this copy, so the caller's Properties object is never
		// changed.
		Properties props = new Properties();
		if (info != null)
			props.putAll(info);
		String rest = url.substring(URL_PREFIX.length());
		int q = rest.indexOf('?');
		if (q >= 0) {
			// Pairs without '=' or with an empty key (eq == 0) are skipped; the split is at the
			// first '=', so "password=a=b" stores "a=b".
			for (String kv : rest.substring(q + 1).split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					props.setProperty(kv.substring(0, eq), kv.substring(eq + 1));
			}
			rest = rest.substring(0, q);
		}
		int slash = rest.indexOf('/');
		// Without a slash the whole rest is host and port, the database is empty and becomes
		// SYSTEM below.
		String db = slash < 0 ? "" : rest.substring(slash + 1);
		String hostPort = slash < 0 ? rest : rest.substring(0, slash);
		// With "dbhost:7000" the host is "dbhost" and the port 7000; without a colon the port is
		// 6688, and a non-numeric port such as "dbhost:x" ends in the E50026 error.
		int colon = hostPort.lastIndexOf(':');
		String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
		int port;
		try {
			port = colon < 0 ? 6688 : Integer.parseInt(hostPort.substring(colon + 1));
		} catch (NumberFormatException e) {
			throw Error.createSQLException("[E50026]URL格式错误: " + url, "kun:50026", 50026);
		}
		if (db.length() == 0)
			db = "SYSTEM";
		return new Connection(host, port, db, props.getProperty("user"), props.getProperty("password"),
				props.getProperty("charset", "UTF-8"));
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		DriverPropertyInfo user = new DriverPropertyInfo("user", info == null ? null : info.getProperty("user"));
		DriverPropertyInfo pwd = new DriverPropertyInfo("password", info == null ? null : info.getProperty("password"));
		DriverPropertyInfo cs = new DriverPropertyInfo("charset", info == null ? "UTF-8" : info.getProperty("charset", "UTF-8"));
		// user and password are flagged required; charset is optional and is reported as UTF-8
		// when absent.
		user.required = true;
		pwd.required = true;
		return new DriverPropertyInfo[] { user, pwd, cs };
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}
}
