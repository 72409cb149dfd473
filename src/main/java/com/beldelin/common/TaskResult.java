/*
 * Pairs a platform name and task name with a JUnit Result; values are set once in the constructor
 * and only read back through getters.
 */
package com.beldelin.common;

import org.junit.runner.Result;

public class TaskResult {
	private String plateformName;
	private String taskName;
	private Result result;

	public TaskResult(String plateformName, String taskName, Result result) {
		this.plateformName = plateformName;
		this.taskName = taskName;
		this.result = result;
	}

	public String getTaskName() {
		return taskName;
	}

	public Result getResult() {
		return result;
	}

	public String getPlateformName() {
		return plateformName;
	}

}
