/*
 * Checks canExecute of the count and repeat conditions against fixed counts, with a null store, so
 * both decide from their numbers alone.
 */
package com.brasatec.android.sdk.triggers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExecutionTriggerConditionTest {

    @Test
    public void countConditionHoldsOnlyOnItsCount() {
        // Holds only when the last argument equals the first: 2 and 4 fail, 3 passes.
        assertFalse(new ExecutionCountTriggerCondition(3, null, 2).canExecute());
        assertTrue(new ExecutionCountTriggerCondition(3, null, 3).canExecute());
        assertFalse(new ExecutionCountTriggerCondition(3, null, 4).canExecute());
    }

    @Test
    public void repeatConditionHoldsOnMultiplesUpToItsCap() {
        assertTrue(new ExecutionRepeatTriggerCondition(3, 2, null, 0).canExecute());
        assertFalse(new ExecutionRepeatTriggerCondition(3, 2, null, 5).canExecute());
        assertTrue(new ExecutionRepeatTriggerCondition(3, 2, null, 6).canExecute());
        // 9 is a multiple of 3 but the third one after zero, which is past the cap of 2, whereas
        // 6, the second, passes.
        assertFalse(new ExecutionRepeatTriggerCondition(3, 2, null, 9).canExecute());
        // no cap
        assertTrue(new ExecutionRepeatTriggerCondition(3, 0, null, 9).canExecute());
    }
}
