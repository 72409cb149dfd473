/*
 * Runs one platform's tests through Ant: a blocking compile target first, then one thread per
 * task, then a report target, and finally releases the caller's latch. App tasks start and stop
 * their own old and new databases, while every other task depends on the one shared database
 * started for the first Other entry. A local latch sized to the task list holds the report step
 * until every task thread has counted down.
 */
package com.beldelin.common;

import com.beldelin.common.bean.App;
import com.beldelin.common.bean.Other;
import com.beldelin.ui.CmdExecUtils;
import com.beldelin.ui.Log;
import com.beldelin.ui.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PlateformAnt implements Runnable {

	private String plateformName;
	private List<Object> tasks;
	private Log log;
	/**
	 * Latch owned by the caller; it is counted down as the final step of run, whatever the task
	 * outcomes.
	 */
	private CountDownLatch cdl;

	public PlateformAnt(String plateformName, List<Object> tasks, Log log, CountDownLatch cdl) {
		this.plateformName = plateformName;
		this.tasks = tasks;
		this.log = log;
		this.cdl = cdl;
	}

	@Override
	public void run() {
		final XmlUtils._Conf cf = XmlUtils.BUILD_FILE.get(plateformName);
		// 执行编译
		execAnt(log, cf, "compile");

		// One count per task; each spawned thread counts down as its last step, so await below
		// returns only after all of them finish.
		CountDownLatch cd = new CountDownLatch(tasks.size());
		// Single-element array so the anonymous threads can read a flag set here; it is written
		// before any thread starts, so each thread sees the final value, and it stays false when
		// the list has no Other task.
		final boolean[] is_db_start = new boolean[1];
		Other dbo = null;

		for (Object o : tasks) {
			if (o.getClass().equals(Other.class)) {
				dbo = (Other) o;

				// 先启动其它数据库
				is_db_start[0] = CmdExecUtils.startOtherDB(log, plateformName, dbo);

				// Only the first Other task starts the shared database; later Other tasks rely on
				// that same start result.
				break;
			}
		}

		for (final Object o : tasks) {
			if (o.getClass().equals(App.class)) {
				// App tasks run in parallel, each against its own pair of databases, which are
				// shut down even when the start or the Ant run failed.
				new Thread() {
					@Override
					public void run() {
						App a = (App) o;
						boolean is_start = CmdExecUtils.startAppDB(log, plateformName, a);

						if (is_start) {
							log.info("开始执行应用回归测试：%s。。。。", a.getName());
							try {
								execAnt(log, cf, a.getAnt_target());
								log.info("执行应用%s的Ant测试[target=%s]完成。", a.getName(), a.getAnt_target());

								log.info("执行应用回归测试：%s完成。。。。", a.getName());
							} catch (Exception e) {
								log.error("执行应用回归测试：%s失败，%s", a.getName(), e.getMessage());
							}
						} else {
							log.info("数据库没有正常启动，无法执行应用回归测试【%s】", a.getName());
						}

						// 最后关闭应用的数据库
						CmdExecUtils.shutDB(a.getOld_dba_url());
						CmdExecUtils.shutDB(a.getNew_dba_url());
						log.info("关闭应用%s的新旧数据库完成。。。", a.getName());
						cd.countDown();

					}
				}.start();

			} else {
				// Any non-App task runs its target only if the shared database came up.
				new Thread() {
					@Override
					public void run() {

						Other t = (Other) o;
						if (is_db_start[0]) {
							log.info("开始执行测试：%s。。。。", t.getName());

							try {
								execAnt(log, cf, t.getAnt_target());
								log.info("执行%s的Ant测试[target=%s]完成。", t.getName(), t.getAnt_target());

								log.info("执行测试：%s完成。。。。", t.getName());
							} catch (Exception e) {
								log.error("执行测试：%s失败，%s", t.getName(), e.getMessage());
							}

						} else {
							log.info("数据库没有正常启动，无法执行测试【%s】", t.getName());
						}
						cd.countDown();
					}
				}.start();
			}
		}

		try {
			cd.await();
		} catch (Exception e) {
		}

		// 最后关闭其它数据库
		if(dbo!=null){
			CmdExecUtils.shutDB(dbo.getDba_url());
			log.info("关闭%s的数据库完成。。。", dbo.getName());
		}
		
		// The report target runs only after all task threads are done and the shared database is
		// shut.
		execAnt(log,XmlUtils.BUILD_FILE.get(plateformName), "ui_report");
		log.info("生成测试报告完成，测试结束。。。");
		cdl.countDown();
	}

	/**
	 * Runs dev_build.xml from the working directory through cmd.exe, so it needs Windows with ant
	 * on the path. Output is decoded as GBK, stderr on its own thread. IO and interrupt errors
	 * are only printed, so callers never see them thrown.
	 */
	private static void execAnt(Log log, XmlUtils._Conf cf, String target_name) {
		String bldXml = System.getProperty("user.dir") + "/" + "dev_build.xml";
		String error = "";
		try {
			String[] cmd = { "cmd.exe", "/c", "ant", "-f", bldXml, "-Drep_dir=" + cf.getReq_path(), "-Dconf_file=" + cf.getConf_file(),
					"-Dconf_name=" + cf.getName(), target_name };
			Process ps = Runtime.getRuntime().exec(cmd);
			final StringBuffer errBuf = new StringBuffer();
			// Stderr is drained on its own thread while stdout is read here, so a full pipe on
			// either side cannot stall the child process.
			Thread errReader = new Thread() {
				@Override
				public void run() {
					try (BufferedReader err = new BufferedReader(new InputStreamReader(ps.getErrorStream(), "gbk"))) {
						String e;
						while ((e = err.readLine()) != null) {
							log.error(e);
							errBuf.append(e).append("\n");
							System.out.println(e);
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			};
			errReader.start();

			BufferedReader in = new BufferedReader(new InputStreamReader(ps.getInputStream(), "gbk"));
			String c;
			while ((c = in.readLine()) != null) {
				log.info(c);
				System.out.println(c);
			}
			in.close();

			errReader.join();
			error = errBuf.toString();
			ps.waitFor();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Any stderr output, warnings included, raises the dialog once the run has ended.
		if(!error.equals("")){
			Main.dlg("执行单体测试脚本失败：\n"+error, 2);
		}
	}

}
