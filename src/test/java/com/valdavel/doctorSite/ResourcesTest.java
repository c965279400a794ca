package com.valdavel.doctorSite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: aapt's R and resource APK, loaded by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appStringLoadsFromTheResourceApk() {
        // Passes only when R.string.app_name resolves through the resource APK that Robolectric
        // loaded.
        assertEquals("doctorSite", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
