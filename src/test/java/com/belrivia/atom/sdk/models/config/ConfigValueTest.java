/*
 * Checks the generated cohort and request value classes: equality and hashCode go by field values,
 * toString prints every field, and build fails naming each missing required property. The request
 * test also shows that a tcString never set differs from one set to null.
 */
package com.belrivia.atom.sdk.models.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.belrivia.atom.sdk.rules.matchers.StringRuleMatcher;

import org.junit.Test;

public class ConfigValueTest {

    /**
     * Only threshold, app list and tzm vary; id 5, name c and ttl 60 are fixed, so two calls with
     * equal arguments should give equal cohorts.
     */
    private ConfigCohort cohort(float threshold, int[] apps, StringRuleMatcher tzm) {
        return new ConfigCohortValue.ConfigCohortValueBuilder()
                .setId(5).setName("c").setThreshold(threshold).setCohortTtl(60)
                .setTzm(tzm).setAppClassification(apps).build();
    }

    @Test
    public void cohortComparesByValueAndPrintsEveryField() {
        StringRuleMatcher tzm = new StringRuleMatcher();
        ConfigCohort a = cohort(0.5f, new int[]{1, 2}, tzm);
        assertEquals(a, cohort(0.5f, new int[]{1, 2}, tzm));
        assertEquals(a.hashCode(), cohort(0.5f, new int[]{1, 2}, tzm).hashCode());
        // The int array is compared by contents: {1, 2} against {1, 3} differs, while the two
        // separate {1, 2} arrays above are equal.
        assertNotEquals(a, cohort(0.5f, new int[]{1, 3}, tzm));
        // Floats compare by bit pattern, so 0.0 and -0.0 differ here even though 0.0f == -0.0f is
        // true.
        assertNotEquals(cohort(0.0f, null, null), cohort(-0.0f, null, null));
        assertEquals("ConfigCohort{id=5, name=c, threshold=0.5, cohortTtl=60, historyMatch=null, custom=null, "
                        + "appsBasedClassification=null, mlModel=null, signals=null, tzm=null, dm=null, locale=null, "
                        + "appClassification=[1, 2]}",
                cohort(0.5f, new int[]{1, 2}, null).toString());
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new ConfigCohortValue.ConfigCohortValueBuilder().setId(1).build());
        // Only the unset primitives are listed, in field order; name is left unset too but is not
        // required.
        assertEquals("Missing required properties: threshold cohortTtl", e.getMessage());
    }

    @Test
    public void requestComparesByValueAndTellsUnsetFromEmptyConsent() {
        ConfigRequest.Builder b = new ConfigRequestValue.ConfigRequestValueBuilder().setApiKey("k").setDate("d").setssid("s");
        ConfigRequest unset = b.build();
        // Setting null yields Optional.empty, as the toString below shows, while never setting it
        // leaves the field null.
        ConfigRequest empty = b.setTcString(null).build();
        assertNotEquals(unset, empty);
        // The builder keeps its state, so building again gives an equal value.
        assertEquals(empty, b.build());
        assertEquals(empty.hashCode(), b.build().hashCode());
        assertEquals("ConfigRequest{apiKey=k, date=d, ssid=s, tcString=Optional.empty, ccpaString=null}", empty.toString());
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new ConfigRequestValue.ConfigRequestValueBuilder().setApiKey("k").build());
        assertEquals("Missing required properties: date ssid", e.getMessage());
    }
}
