/*
 * Reacts to pooled-connection events for one KPooledConnection. A close event returns the event's
 * wrapper to it through freeConnection, and an error event makes it close through errorClose. Any
 * SQLException, including one carried by the event, is printed and not passed to the caller.
 */
package com.beldelin.pool;

import java.sql.SQLException;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

public class KConnectionEventListener implements ConnectionEventListener {

	private KPooledConnection kcp = null;

	public KConnectionEventListener() {

	}

	public KConnectionEventListener(PooledConnection pooledConn) {
		this.kcp = (KPooledConnection) pooledConn;
	}

	/**
	 * 1,先获取KConnectionEvent kce,然后获取其中的ConnectionWrapper cw
	 * 2,cw不为null时，用pooledConnection进行回收
	 * 
	 */
	@Override
	public void connectionClosed(ConnectionEvent event) {

		SQLException sqlE = null;
		KConnectionEvent kce = (KConnectionEvent) event;

		try {
			ConnectionWrapper cw = kce.getConnectionW();
			//回收Connection
			if (cw != null) {
				kcp.freeConnection(cw);
				cw = null;
			}
			if ((sqlE = event.getSQLException()) != null) {
					throw sqlE;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用kcp的errorClose()方法关闭连接
	 */
	@Override
	public void connectionErrorOccurred(ConnectionEvent event) {

		SQLException sqlE = null;
		try {
			kcp.errorClose();
			if ((sqlE = event.getSQLException()) != null) {
					throw sqlE;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
