/*
 * Same runner as its parent, except for the annotation that marks the row-name method: its own
 * nested MethodNames, passed to the protected constructor.
 */
package com.beldelin.files;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 与ParameterizedWithMethodName相同，测试名称取自@ParameterizedWithMethodName2.MethodNames方法。
 */
public class ParameterizedWithMethodName2 extends ParameterizedWithMethodName {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MethodNames {
	}

	public ParameterizedWithMethodName2(Class<?> klass) throws Throwable {
		super(klass, MethodNames.class);
	}
}
