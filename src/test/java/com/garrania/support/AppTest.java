/*
 * Reads manifest meta-data through App's static helpers, checks the length of Bridge's device id,
 * and checks the helpers' fallbacks when App has no context.
 */
package com.garrania.support;

import static org.junit.Assert.*;

import com.garrania.plugin.Bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    // Job 1: meta-data through the kept context; the push token reaches Bridge.
    @Test
    public void start() {
        assertEquals("baidu", App.getMetaStr("APK_CHANNEL"));
        assertEquals(10001, App.getMetaInt("AppID"));
        // An absent key gives null from the string reader but 0 from the int reader.
        assertNull(App.getMetaStr("none"));
        assertEquals(0, App.getMetaInt("none"));
        assertEquals(32, Bridge.getUmengDeviceId().length());
    }

    // Any exception (no context) gives "" and -1.
    @Test
    public void noContext() {
        // sContext is static and shared, so it is put back in finally even if an assertion fails.
        android.content.Context c = App.sContext;
        App.sContext = null;
        try {
            assertEquals("", App.getMetaStr("APK_CHANNEL"));
            assertEquals(-1, App.getMetaInt("AppID"));
        } finally {
            App.sContext = c;
        }
    }
}
