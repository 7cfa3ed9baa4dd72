/*
 * A trigger condition that permits execution on every repeatInterval-th count, optionally capped
 * at maxRepeats repeats.
 */
package com.brasatec.android.sdk.triggers;

import com.brasatec.android.sdk.EventTriggeredCampaignMetricStore;

import conditions.ExecutionTriggerCondition;

public class ExecutionRepeatTriggerCondition extends ExecutionTriggerCondition {

	public final long repeatInterval;
	public long maxRepeats;

	public ExecutionRepeatTriggerCondition(
									long repeatInterval,
									long maxRepeats,
									EventTriggeredCampaignMetricStore store,
									long executionCountSoFar) {
		super(executionCountSoFar, store);

		this.repeatInterval = repeatInterval;
		this.maxRepeats = maxRepeats;
	}


	@Override
	public boolean canExecute() {
		long countSoFar = getCurrentExecutionCount();

		// A repeatInterval of zero makes this long modulo throw ArithmeticException. A count of
		// zero passes, because 0 % n is 0.
		if (countSoFar % repeatInterval == 0) {
			// A maxRepeats of zero or less means no cap. Example with interval 5 and maxRepeats 2:
			// counts 5 and 10 pass, but at 15 the check 10 < 15 holds, so it returns false.
			if (maxRepeats > 0 && maxRepeats * repeatInterval < countSoFar) {
				return false;
			}

			return true;
		}

		return false;
	}
}
