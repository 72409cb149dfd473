/*
 * Wraps the ch.ethz.ssh2 library for running shell commands on a remote server over SSH. login
 * opens a connection and authenticates with a password, returning null on any failure. execute
 * runs one command per session, reads its whole standard output, waits for the exit status and
 * prints any non-blank output. Callers go login, then execute as often as needed, then close on
 * the same Connection, as main shows.
 */
package com.beldelin.ui;

import ch.ethz.ssh2.ChannelCondition;
import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * SSH链接工具类
 *
 */
public class Ssh {

    /**
     * Remote output is decoded with this JVM's default charset, so it is read correctly only when
     * the server uses a compatible encoding.
     */
    private static final String charset = Charset.defaultCharset().toString();

    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private static final int TIME_OUT = 1000 * 60 * 5;

    public static void main(String[] args) {
        Connection c = Ssh.login("203.0.113.10", "root", "YOUR_PASSWORD");
        Ssh.execute(c, "date");
        Ssh.close(c);
    }

    /**
     * 登录远程服务器
     *
     * @param ip 服务器地址
     * @param usr 用户名
     * @param ps 密码
     * @return 连接，失败时为null
     */
    public synchronized static Connection login(String ip, String usr, String ps) {
        Connection conn = null;
        try {
            // 创建连接
            conn = new Connection(ip);
            // 连接
            conn.connect();
            // 认证
            boolean isAuthenticated = conn.authenticateWithPassword(usr, ps);
            if (isAuthenticated == false) {
                // The connection is already open at this point, so it is closed before returning
                // null to avoid leaving the socket open.
                conn.close();
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.close();
            }
            return null;
        }

        return conn;
    }

    /**
     * 执行脚本
     *
     * @param conn 连接
     * @param cmd 命令
     * @return 是否执行成功
     */
    public static boolean execute(Connection conn, String cmd) {
        InputStream stdOut = null;
        String outStr = null;
        Session session = null;

        try {
            // 打开一个会话
            session = conn.openSession();
            session.execCommand(cmd);
            // StreamGobbler buffers stdout on its own thread, so reading it does not stall the SSH
            // channel.
            stdOut = new StreamGobbler(session.getStdout());
            // Reads until the remote side closes stdout, so the following wait normally sees the
            // exit status quickly.
            outStr = processStream(stdOut, charset);
            // Waits at most TIME_OUT for the exit status. Running out of time does not make this
            // method return false.
            session.waitForCondition(ChannelCondition.EXIT_STATUS, TIME_OUT);
            session.getExitStatus();

            if (outStr != null && outStr.trim().length() > 0) {
                System.out.println(outStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream before the session, and runs even after a failure so neither is
            // left open.
            try {
                if (stdOut != null) {
                    stdOut.close();
                }
                if (session != null) {
                    session.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * 关闭连接
     */
    public static void close(Connection conn) {
        if (conn != null) {
            conn.close();
        }
    }

    /**
     * @param in 标准输出流
     * @param charset 编码
     * @return 读取到的内容
     * @throws Exception 读取失败
     */
    private static String processStream(InputStream in, String charset) throws Exception {
        // Collects raw bytes in 1024-byte reads and decodes them only once at the end, so a
        // multi-byte character split across two reads is still decoded correctly.
        byte[] buf = new byte[1024];
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        int len = -1;
        while ((len = in.read(buf)) != -1) {
            sb.write(buf, 0, len);
        }
        return sb.toString(charset);
    }

}
