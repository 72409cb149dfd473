/*
 * Periodic TimerTask over a Vector it shares with the pool. Under the Vector's lock it scans every
 * ConnectionWrapper and drops each one flagged direct whose start time is at least MAX_IDLE ms
 * old, closing the physical connection it unwraps.
 */
package com.beldelin.pool;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 连接池维护任务，KPooledConnection 每 5 秒运行一次：
 * 池中的直接连接（池外新建的连接）回收后空闲满一个周期即关闭并移出连接池。
 */
public class MyTaskTimer extends TimerTask {
	/**
	 * 直接连接回收后的最长空闲时间（毫秒）
	 */
	static final long MAX_IDLE = 5000;

	/**
	 * 共享的连接池
	 */
	private Vector pool;

	public MyTaskTimer(Vector pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		long now = new Date().getTime();
		synchronized (pool) {
			Iterator it = pool.iterator();
			while (it.hasNext()) {
				ConnectionWrapper cw = (ConnectionWrapper) it.next();
				if (cw.getIsDirect() && now - cw.getStartTime() >= MAX_IDLE) {
					// The entry is removed before the close, so a close that fails is only printed
					// and the entry stays out of the pool.
					it.remove();
					try {
						// unwrap 返回包装下的物理连接
						((java.sql.Connection) cw.unwrap(java.sql.Connection.class)).close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
