/*
 * Builds a JUnit 4 suite with one child runner per parameter row, naming each child from a list
 * returned by a second annotated method. The protected constructor takes that method's annotation,
 * so subclasses can supply their own. Rows and names are matched by position.
 */
package com.beldelin.files;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.Runner;
import org.junit.runners.Parameterized;
import org.junit.runners.Suite;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.TestClass;
import org.junit.runners.parameterized.BlockJUnit4ClassRunnerWithParameters;
import org.junit.runners.parameterized.TestWithParameters;

/**
 * 参数化运行器：每行参数取自@Parameterized.Parameters方法，该行测试的名称取自@MethodNames方法返回的列表中同一位置的名称
 * （列表不够长时用[序号]）。没有参数行时不运行任何用例。
 */
public class ParameterizedWithMethodName extends Suite {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MethodNames {
	}

	public ParameterizedWithMethodName(Class<?> klass) throws Throwable {
		this(klass, MethodNames.class);
	}

	protected ParameterizedWithMethodName(Class<?> klass, Class<? extends Annotation> names) throws Throwable {
		super(klass, createRunners(new TestClass(klass), names));
	}

	private static List<Runner> createRunners(TestClass tc, Class<? extends Annotation> names) throws Throwable {
		List<Runner> runners = new ArrayList<Runner>();
		// Each annotated method is invoked with a null target, so it must be static. Only the
		// first method found for each annotation is used, and a missing method yields null.
		Iterable<?> rows = (Iterable<?>) invoke(tc, Parameterized.Parameters.class);
		List<?> ns = (List<?>) invoke(tc, names);
		if (rows == null)
			return runners;
		int i = 0;
		for (Object row : rows) {
			// A row that is not an Object[] becomes a single parameter.
			Object[] ps = row instanceof Object[] ? (Object[]) row : new Object[] { row };
			// For example, names ["a"] with three rows gives the names a, [1] and [2].
			String n = ns != null && i < ns.size() ? String.valueOf(ns.get(i)) : "[" + i + "]";
			runners.add(new BlockJUnit4ClassRunnerWithParameters(new TestWithParameters(n, tc, Arrays.asList(ps))) {
				@Override
				protected String testName(FrameworkMethod method) {
					// Every method in the row is reported under the row's name alone.
					return getName();
				}
			});
			i++;
		}
		return runners;
	}

	private static Object invoke(TestClass tc, Class<? extends Annotation> a) throws Throwable {
		List<FrameworkMethod> ms = tc.getAnnotatedMethods(a);
		return ms.isEmpty() ? null : ms.get(0).invokeExplosively(null);
	}
}
