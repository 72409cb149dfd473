/*
 * Prints where resources resolve when looked up through Class.getResource and
 * ClassLoader.getResource, using a root path, an empty path and an absolute-style path, so the two
 * lookup styles can be compared by eye; nothing is asserted.
 */
package com.beldelin.other;

import com.beldelin.files.TxtSQLTest;

import org.junit.Test;

public class TTest {
	private static final String RES_PATH = "/res/txt";
	@Test
	public void tt(){
		// 打印通过Class和ClassLoader以不同路径获取到的资源位置
		System.out.println(TxtSQLTest.class.getResource("/"));
		System.out.println(TxtSQLTest.class.getResource(RES_PATH));
		System.out.println(TxtSQLTest.class.getClassLoader().getResource(""));
		System.out.println(TxtSQLTest.class.getClassLoader().getResource("/"));
		System.out.println(TxtSQLTest.class.getClassLoader().getResource(RES_PATH));
		System.out.println(TxtSQLTest.class.getResource(""));
	}
}
