/*
 * Prints a fixed console command summary, one array entry per line, each indented four spaces.
 */
package com.beldelin.tool.pcons;

public class HelpShow {
	/**
	 * Array order is display order; empty strings print as blank lines that separate the command
	 * groups.
	 */
	private static String help_strs[]={
		">>            : 进入命令行粘贴模式",
		">             : 进入命令行输入模式",
		"",
		"use  dbname   : 将当前库切换至dbname库.",
		"info database : 显示当前系统中所有库的简要信息",
		"info table    : 显示当前库中所有表的简要信息",
		"info index    : 显示当前库中所有索引的简要信息",
		"info view     : 显示当前库中所有视图的简要信息",
		"info proc     : 显示当前库中所有存贮过程的简要信息",
		"info pack     : 显示当前库中所有包的简要信息",
		"",
		"trace cost    : 打开SQL开销追踪模式",
		"info  cost    : 显示当前已收集到的SQL的开销", 
		"info  flds    : 显示在SQL查询中用到但缺少分析信息的字段 ",
		"untrace cost  : 关闭SQL开销追踪模式",
		"chkidx [n]    : 查找出键值重复度高于n的索引",
		"",
		"set message on|off : 设置是否显示消息",
		"set time on|off    : 设置是否显示SQL的执行时间",
		"set width  n  : 设置结果集显示的宽度",
		"set lines  n  : 设置结果集每次显示行数",
		"set ...       : 其余set命令将转交服务器执行",
		"",
		"desc table    : 显示表的字段信息",
		"display l,c   : 显示结果集中第l行第c列的内容",
		"d       l,c   : 显示结果集中第l行第c列的内容",
		"/             : 执行最近已执行的SQL语句.",
		"",
		"import(表名,文件名,‘分隔符’[,文件字符集名]) : 导入csv文件",
		"<< 脚本文件路径 : 执行脚本文件中的命令"
	};
	/**
	 * cmd_str is not read, so each call prints the whole list whatever arguments follow.
	 */
	public static void showHelp(String cmd_str){
		for(int i=0;i<help_strs.length;i++){
			System.out.println("    "+help_strs[i]);
		}
	}
}
