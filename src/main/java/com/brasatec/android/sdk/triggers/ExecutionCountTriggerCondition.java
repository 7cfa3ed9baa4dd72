/*
 * A trigger condition that permits execution only when the base class's current execution count
 * equals one fixed target count.
 */
package com.brasatec.android.sdk.triggers;

import com.brasatec.android.sdk.EventTriggeredCampaignMetricStore;

import conditions.ExecutionTriggerCondition;

public class ExecutionCountTriggerCondition extends ExecutionTriggerCondition {

	public final long executionCount;

	public ExecutionCountTriggerCondition(
									long executionCount,
									EventTriggeredCampaignMetricStore store,
									long executionCountSoFar) {
		super(executionCountSoFar, store);

		this.executionCount = executionCount;
	}


	@Override
	public boolean canExecute() {
		// This is exact equality, not at-least: with executionCount 3 it returns true only while
		// getCurrentExecutionCount() returns 3, and false for 2 or 4.
		return executionCount == getCurrentExecutionCount();
	}
}
