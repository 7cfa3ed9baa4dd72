/*
 * Keeps one execution count, fixed when the object is built, for subclasses to judge in
 * canExecute; getCurrentExecutionCount returns that same number for the object's whole life.
 */
package conditions;

import com.brasatec.android.sdk.EventTriggeredCampaignMetricStore;

/**
 * Base of the trigger conditions that look at how many times a campaign has executed. The count
 * is the one read from the campaign metric store when the condition was built; the store itself
 * is not read again.
 */
public abstract class ExecutionTriggerCondition {

	private final long executionCountSoFar;

	public ExecutionTriggerCondition(long executionCountSoFar, EventTriggeredCampaignMetricStore store) {
		this.executionCountSoFar = executionCountSoFar;
	}

	/**
	 * Each subclass decides here whether the campaign may run; the base class adds no rule of its
	 * own.
	 */
	public abstract boolean canExecute();

	public long getCurrentExecutionCount() {
		return executionCountSoFar;
	}
}
