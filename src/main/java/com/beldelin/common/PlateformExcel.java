/*
 * Runs one platform's tests in-process with JUnit and writes the failures to an .xls workbook.
 * Database handling follows the Ant runner: the first Other task starts a shared database, and App
 * tasks start and stop their own pair. Each task runs on its own thread and stores its JUnit
 * Result in a shared insertion-ordered map; one task, picked by its name, is held back and run on
 * the calling thread after the others finish. Once the shared database is shut, the map becomes
 * one worksheet per task and the caller's latch is released.
 */
package com.beldelin.common;

import com.beldelin.common.bean.App;
import com.beldelin.common.bean.Other;
import com.beldelin.ui.CmdExecUtils;
import com.beldelin.ui.Log;
import com.beldelin.ui.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class PlateformExcel implements Runnable{
	
	/**
	 * Inheritable, so threads started by the constructing thread after construction see the
	 * platform name set in the constructor.
	 */
	public static final ThreadLocal<String> HTDL = new InheritableThreadLocal<String>();
	
	private String plateformName;
	private List<Object> tasks;
	private Log log;
	private CountDownLatch cdl;

	public PlateformExcel(String plateformName, List<Object> tasks, Log log, CountDownLatch cdl) {
		this.plateformName = plateformName;
		this.tasks = tasks;
		this.log = log;
		this.cdl = cdl;
		HTDL.set(plateformName);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		CountDownLatch cd = new CountDownLatch(tasks.size());
		final boolean[] is_db_start = new boolean[1];
		// Holds the task that must run alone; its thread only records it and counts down, and it
		// is run after the latch.
		final Other[] singleTaskHolder = new Other[1];
		Other dbo = null;

		for (Object o : tasks) {
			if (o.getClass().equals(Other.class)) {
				dbo = (Other) o;

				// 先启动其它数据库
				is_db_start[0] = CmdExecUtils.startOtherDB(log, plateformName, dbo);

				break;
			}
		}
		
		// Guarded by its own monitor since task threads write it concurrently; insertion order is
		// completion order, which becomes the sheet order in the report.
		final Map<String, Result> rmap = new LinkedHashMap<String, Result>();

		for (final Object o : tasks) {
			if (o.getClass().equals(App.class)) {
				new Thread() {
					@Override
					public void run() {
						App a = (App) o;
						boolean is_start = CmdExecUtils.startAppDB(log, plateformName, a);

						if (is_start) {
							log.info("开始执行应用回归测试：%s。。。。", a.getName());
							try {
								// The ant target field is reused as the key into the class
								// factory's task map.
								Result rs = JUnitCore.runClasses(Main.classFactory.getTaskClass(a.getAnt_target()));
								synchronized(rmap){
									rmap.put(a.getName(), rs);
								}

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
				new Thread() {
					@Override
					public void run() {

						Other t = (Other) o;
						
						// The task with this exact name skips running here so it cannot overlap
						// the parallel tasks.
						if(t.getName().equals("单线程执行测试")){
							singleTaskHolder[0] = t;
							
						}else if (is_db_start[0]) {
							log.info("开始执行测试：%s。。。。", t.getName());

							try {
								Result rs = JUnitCore.runClasses(Main.classFactory.getTaskClass(t.getAnt_target()));
								synchronized(rmap){
									rmap.put(t.getName(), rs);
								}
								log.info("执行%s的测试[target=%s]完成。", t.getName(), t.getAnt_target());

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
		
		//最后执行单线程测试
		if(singleTaskHolder[0]!=null && is_db_start[0]){
			log.info("开始执行测试：%s。。。。", singleTaskHolder[0].getName());

			try {
				Result rs = JUnitCore.runClasses(Main.classFactory.getTaskClass(singleTaskHolder[0].getAnt_target()));
				synchronized(rmap){
					rmap.put(singleTaskHolder[0].getName(), rs);
				}
				log.info("执行%s的测试[target=%s]完成。", singleTaskHolder[0].getName(), singleTaskHolder[0].getAnt_target());

				log.info("执行测试：%s完成。。。。", singleTaskHolder[0].getName());
			} catch (Exception e) {
				log.error("执行测试：%s失败，%s", singleTaskHolder[0].getName(), e.getMessage());
			}
		}

		// 最后关闭其它数据库
		if(dbo!=null){
			CmdExecUtils.shutDB(dbo.getDba_url());
			log.info("关闭%s的数据库完成。。。", dbo.getName());
		}
		
		// Report errors are only logged, so the caller's latch below is still released.
		try{
			writeExcel(rmap);
			log.info("生成测试报告完成，测试结束。。。");
		}catch(Exception e){
			log.info("生成测试报告失败，"+e.getMessage());
		}
		
		cdl.countDown();
		
	}
	
	@SuppressWarnings("deprecation")
	private void writeExcel(Map<String,Result> map) throws Exception{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name is the platform, a fixed label and a 14-digit timestamp, written to the working
		// directory.
		File file = new File("./"+plateformName+"_测试报告_"+ sdf.format(new Date())+".xls");
		
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		
		HSSFWorkbook workbook = new HSSFWorkbook();
		// Each map key becomes a sheet name; row 0 is the header and failures follow from row 1.
		for(String n : map.keySet()){
			int row = 0;
			HSSFSheet st = workbook.createSheet(n);
			HSSFRow r = st.createRow(row++);
			
			setCell(r, 0, "序号");
			setCell(r, 1, "出错类型");
			setCell(r, 2, "类名称");
			setCell(r, 3, "方法名称");
			setCell(r, 4, "错误信息");
			setCell(r, 5, "堆栈详情");
			
			List<Failure> l = map.get(n).getFailures();
			
			for(int i=0;i<l.size();i++){	
				Failure f = l.get(i);
				// An AssertionError marks a failed assertion (Failure); any other throwable counts
				// as an Error.
				String ty =  (f.getException() instanceof java.lang.AssertionError)==true?"Failure":"Error";
				
				r = st.createRow(row);
				// The serial number equals the row index, so the first failure shows 1 and the
				// third shows 3.
				setCell(r, 0, String.valueOf(row));
				setCell(r, 1, ty);
				setCell(r, 2, f.getDescription().getClassName());
				setCell(r, 3, f.getDescription().getMethodName());
				setCell(r, 4, f.getMessage());
				setCell(r, 5, f.getTrace());
				
				row++;
			}
		}
		
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		
		out.close();
		workbook.close();
	}
	
	private void setCell(HSSFRow r,int i,String s) {
		// Null values become empty cells; text over 30000 characters keeps 30000 plus six dots,
		// 30006 in all.
		if(s==null){
			r.createCell(i).setCellValue("");
		}else{
			//ep. not exceed the max allowed character num(32767 by HSSF)
			if(s.length()>30000){
				s = s.subSequence(0, 30000)+"......";
			}				
			r.createCell(i).setCellValue(s);
		}
		
	}

}
