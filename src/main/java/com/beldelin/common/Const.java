package com.beldelin.common;

/**
 * Test categories run from 1 to 7 and applications start at 101, so the two ranges never overlap.
 */
public class Const {
	//测试类别
	public static final int SYNTAX 	= 1;//语法测试
	public static final int BUG 	= 2;//bug复现 （Zentao; Jira）
	public static final int OTHER 	= 3;//平台 (xxxTest)
	public static final int TMP 	= 4;//临时 （TempTest）
	public static final int JUNIT 	= 5;//junit （JunitTest）
	public static final int ACID 	= 6;//acid上
	public static final int AUTH 	= 7;//权限类 （AuthTest）
	
	//测试应用
	public static final int APP_SECMAIL_WW	= 101;// 安全邮件ww-bug
	public static final int APP_HTOA        = 102;// OA
	public static final int APP_JTOA        = 103;// OA
	public static final int APP_SECMAIL     = 104;// 安全邮件
	public static final int APP_MENHU      	= 105;// 门户
	public static final int APP_RLZY       	= 106;// 人力资源管理系统
	public static final int APP_YYJC		= 107;// 语音检测
	public static final int APP_JIUQI		= 108;// 酒企（直销）
	
	
	//针对bug的跳转路径
	public static final String BUILD_FILE = "dev_build.xml";
	public static final String UI_REPORT = "ui_report";
	public static final String UI_COMPILE = "compile";
	
	public static final int JUNIT_TIMEOUT = 300000;
	public static final int JUNIT_THREADS = 20;
	
	public static final String REPORT_DIR = "D:/reports/";
	
	public static final String TESTCASE_CONF = "test_cases.xml";
}
