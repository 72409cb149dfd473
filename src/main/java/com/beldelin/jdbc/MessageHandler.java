package com.beldelin.jdbc;

/**
 * Receives each message the server sends while a statement runs.
 */
public interface MessageHandler {
	void handleMessage(String msg);
}
