/*
 * Changes only one thing in the parameterized runner: it passes its own nested MethodNames
 * annotation, so test classes mark their name-list method with AppSuite.MethodNames.
 */
package com.beldelin.app;

import com.beldelin.files.ParameterizedWithMethodName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 应用回归测试的运行器：每条SQL（@Parameterized.Parameters的一行）一个用例，名称取自@AppSuite.MethodNames方法（"文件=>[SQL]"）。
 */
public class AppSuite extends ParameterizedWithMethodName {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MethodNames {
	}

	public AppSuite(Class<?> klass) throws Throwable {
		super(klass, MethodNames.class);
	}
}
