/*
 * Connection event that also carries the logical ConnectionWrapper involved, so a listener can
 * tell which wrapper to hand back to the pool. The SQL exception is kept in a field of its own and
 * returned from getSQLException.
 */
package com.beldelin.pool;

import java.sql.SQLException;

import javax.sql.ConnectionEvent;
import javax.sql.PooledConnection;

public class KConnectionEvent extends ConnectionEvent {
	private SQLException sqlE = null;
	private ConnectionWrapper connW;
	
	KConnectionEvent(PooledConnection poolConn){
		super(poolConn);
	}
	KConnectionEvent(PooledConnection poolConn,ConnectionWrapper cw){
		super(poolConn);
		this.connW = cw;
	}


	KConnectionEvent(PooledConnection poolConn, SQLException exception) {
		super(poolConn, exception);
		sqlE = exception;
	}
	
	KConnectionEvent(PooledConnection poolConn,SQLException exception,ConnectionWrapper cw){
		super(poolConn,exception);
		this.sqlE = exception;
		this.connW = cw;
		
	}

	@Override
	public SQLException getSQLException(){
		return sqlE;
	}
	
	ConnectionWrapper getConnectionW() throws SQLException {
		// Events built without a wrapper fail here with error 50078 instead of returning null.
		if(connW==null){
			throw com.beldelin.jdbc.Error.createSQLException("[E50078]KConnectionEvent : The Connection is empty.",
					"kun:50078",
					50078);
		}
		return connW;
	}
	
}
