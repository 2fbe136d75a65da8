/*
 * Boots the application declared in the manifest and reads Robolectric's captured log to confirm
 * that both SDKs ran their startup code.
 */
package com.huawei.livewallpaper.xczjwidgetwin11;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void appStartsFromItsManifestAndStartsBothSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Only the first entry under each tag is read; if an SDK logged nothing, get(0) throws
        // instead of failing the assertion.
        assertTrue(ShadowLog.getLogsForTag("Bmob").get(0).msg.contains("YOUR_BMOB_APP_ID"));
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").get(0).msg.contains("USER_DOWN_BYSELF"));
    }
}
