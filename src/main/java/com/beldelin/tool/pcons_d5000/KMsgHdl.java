/*
 * Message handler that prints each message it receives to standard output.
 */
package com.beldelin.tool.pcons_d5000;

import com.beldelin.jdbc.MessageHandler;

class KMsgHdl implements MessageHandler{
	public void handleMessage(String msg) {
		System.out.println(msg);
	}
}
