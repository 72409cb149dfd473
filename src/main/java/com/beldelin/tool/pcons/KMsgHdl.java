/*
 * Implements the driver's MessageHandler by echoing each message unchanged on standard output.
 */
package com.beldelin.tool.pcons;

import com.beldelin.jdbc.MessageHandler;

//显示服务器端返回的信息
class KMsgHdl implements MessageHandler{
	@Override
	public void handleMessage(String msg) {
		System.out.println(msg);
	}
}
