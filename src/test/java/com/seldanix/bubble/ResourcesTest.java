package com.seldanix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's generated R and the packaged resources are what the app reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void generatedRResolvesShippedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.seldanix.bubble", context.getPackageName());
        assertEquals("0", context.getString(R.string.facebook_app_id));
        String[] codes = context.getResources().getStringArray(com.doodlemobile.doodle_bi.R.array.CountryCodes);
        assertTrue(codes.length > 0);
        assertEquals(2, codes[0].split(",").length);
    }
}
