package com.beldelin;

import com.beldelin.common.PlateformExcel;
import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.Other;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Comparator;

/**
 * A fresh database stand-in (stubs/target/beldelin-server, built by stubs/build.sh) for one test
 * class: copied into a new temp folder with its own server.properties and a free port, started
 * with -service, stopped with "shutdown immediate".
 */
public class StandIn {
	public final File dir;
	public final int port;
	public final String url;

	private StandIn(File dir, int port) {
		this.dir = dir;
		this.port = port;
		this.url = "jdbc:beldelin://127.0.0.1:" + port + "/SYSTEM?user=SYSDBA&password=SYSDBA";
	}

	public static StandIn start() throws Exception {
		File exe = new File("stubs/target/beldelin-server");
		if (!exe.exists())
			throw new IllegalStateException(exe + " is missing: run bash stubs/build.sh");
		File dir = Files.createTempDirectory("standin").toFile();
		File copy = new File(dir, exe.getName());
		Files.copy(exe.toPath(), copy.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		copy.setExecutable(true);
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		try (Writer w = new FileWriter(new File(dir, "server.properties"))) {
			w.write("port=" + port + "\ndata=data\n");
		}
		Process p = new ProcessBuilder(copy.getAbsolutePath(), "-service").directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "start.log")).start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("stand-in did not start: "
					+ new String(Files.readAllBytes(new File(dir, "start.log").toPath())));
		Class.forName("com.beldelin.jdbc.Driver");
		return new StandIn(dir, port);
	}

	public Connection connect() throws SQLException {
		return DriverManager.getConnection(url);
	}

	/**
	 * Makes conf the current config (as the GUI sets it), its others with these ids all on this
	 * instance, so DBUtils.getConn(id) connects here.
	 */
	public void asOthers(String conf, int... ids) {
		XmlUtils._ProjectConf c = new XmlUtils._ProjectConf();
		for (int id : ids) {
			Other o = new Other();
			o.setId(id);
			o.setUrl(url);
			c.getOtherList().add(o);
		}
		XmlUtils.PROJECT_CONFS.put(conf, c);
		PlateformExcel.HTDL.set(conf);
	}

	/**
	 * Undoes asOthers.
	 */
	public static void forget(String conf) {
		PlateformExcel.HTDL.remove();
		XmlUtils.PROJECT_CONFS.remove(conf);
	}

	/**
	 * Stops the instance and removes its folder.
	 */
	public void stop() throws IOException {
		try (Connection c = connect()) {
			c.createStatement().execute("shutdown immediate");
		} catch (SQLException e) {
			// already stopped
		}
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
	}
}
