package com.beldelin.ui;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * SFTP上传工具类
 *
 */
public class FtpUtil {

	/**
	 * 登录SFTP服务器
	 *
	 * @param host 服务器地址
	 * @param port 端口
	 * @param user 用户名
	 * @param pwd 密码
	 * @return 会话，失败时为null
	 */
	public static Session getConn(String host, int port, String user, String pwd) {
		try {
			Session session = new JSch().getSession(user, host, port);
			session.setPassword(pwd);
			// 不校验主机密钥
			session.setConfig("StrictHostKeyChecking", "no");
			session.setDaemonThread(true);
			session.connect();
			return session;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传文件，已有的同名文件被覆盖
	 *
	 * @param session 会话
	 * @param local 本地文件
	 * @param remote 远程文件
	 * @return 是否上传成功
	 */
	public static boolean upload(Session session, String local, String remote) {
		ChannelSftp sftp = null;
		try {
			sftp = (ChannelSftp) session.openChannel("sftp");
			sftp.connect();
			sftp.put(local, remote);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (sftp != null) {
				sftp.disconnect();
			}
		}
	}
}
