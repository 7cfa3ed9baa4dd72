package conditions;

import com.brasatec.android.sdk.EventTriggeredCampaignMetricStore;

/**
 * Base of the trigger conditions that look at how many times a campaign has executed. The count
 * is the one read from the campaign metric store when the condition was built.
 */
public abstract class ExecutionTriggerCondition {

	public final long executionCountSoFar;
	public final EventTriggeredCampaignMetricStore store;

	public ExecutionTriggerCondition(long executionCountSoFar, EventTriggeredCampaignMetricStore store) {
		this.executionCountSoFar = executionCountSoFar;
		this.store = store;
	}

	public abstract boolean canExecute();

	public long getCurrentExecutionCount() {
		return executionCountSoFar;
	}
}
