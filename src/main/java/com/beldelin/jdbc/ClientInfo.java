/*
 * Collects connection settings for a client. Each setter stores its string in a field and also
 * writes it into one Properties object under a fixed key, and getClientInfoPros hands that object
 * out. Every setting is kept as a string, for example true or false for autoCommit. Calling a
 * setter again replaces both the field and the property.
 */
package com.beldelin.jdbc;

import java.util.Properties;

public class ClientInfo {
    /**
     * The fields have package access, so code in this package that assigns one directly changes
     * the field without changing its entry here.
     */
    Properties client = new Properties();
    String user;// 用户名
    String password;// 用户密码
    String database;// 数据库名称(相当于Schema的概念)
    String ip;
    String port;
    String version;
    String encryptor;// 加密模式
    String charSet;// 通信字符集
    String connType;// 连接类型
    String lobRet;// LOB数据返回方式
    String timeZone;// 时区
    String isoLevel;// 隔离级别
    String lockTimeout;
    String autoCommit;// true, false
    String returnRowid;// 是否返回插入值的rowid
    String sqlCursor;
    String recvMode;
    String ssl;

    public void setAutoCommit(String autoCommit) {
        // Properties extends Hashtable, so a null argument to any setter makes setProperty throw
        // NullPointerException after the field has already been assigned.
        this.autoCommit = autoCommit;
        this.client.setProperty("ClientAutoCommit", autoCommit);
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
        this.client.setProperty("ClientCharSet", charSet);
    }

    public void setConnType(String connType) {
        this.connType = connType;
        this.client.setProperty("ClientConnType", connType);
    }

    public void setDatabase(String database) {
        this.database = database;
        this.client.setProperty("ClientDatabase", database);
    }

    public void setEncryptor(String encryptor) {
        this.encryptor = encryptor;
        this.client.setProperty("ClientEncryptor", encryptor);
    }

    public void setIp(String ip) {
        this.ip = ip;
        this.client.setProperty("ClientIP", ip);
    }

    public void setIsoLevel(String isoLevel) {
        this.isoLevel = isoLevel;
        // The isolation level goes under the key ClientIsLevel, and anything reading it back must
        // use that exact key.
        this.client.setProperty("ClientIsLevel", isoLevel);
    }

    public void setLobRet(String lobRet) {
        this.lobRet = lobRet;
        this.client.setProperty("ClientLobRet", lobRet);
    }

    public void setLockTimeout(String lockTimeout) {
        this.lockTimeout = lockTimeout;
        this.client.setProperty("ClientLockTimeout", lockTimeout);
    }

    public void setPassword(String password) {
        this.password = password;
        this.client.setProperty("ClientPassword", password);
    }

    public void setPort(String port) {
        this.port = port;
        this.client.setProperty("ClientPort", port);
    }

    public void setRecvMode(String recvMode) {
        this.recvMode = recvMode;
        this.client.setProperty("ClientRecvMode", recvMode);
    }

    public void setReturnRowid(String returnRowid) {
        this.returnRowid = returnRowid;
        this.client.setProperty("ClientReturnRowid", returnRowid);
    }

    public void setSqlCursor(String sqlCursor) {
        this.sqlCursor = sqlCursor;
        this.client.setProperty("ClientSqlCursor", sqlCursor);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        this.client.setProperty("ClientTimeZone", timeZone);
    }

    public void setUser(String user) {
        this.user = user;
        this.client.setProperty("ClientUser", user);
    }

    public void setVersion(String version) {
        this.version = version;
        this.client.setProperty("ClientVersion", version);
    }

    /**
     * Returns the live object rather than a copy, so later settings appear in it, and changes made
     * by the caller reach this ClientInfo.
     */
    public Properties getClientInfoPros() {
        return this.client;
    }

    public void setSsl(String ssl) {
        this.ssl = ssl;
        // ssl is the only key here without the Client prefix.
        this.client.setProperty("ssl", ssl);

    }
}
