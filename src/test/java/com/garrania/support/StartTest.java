/*
 * Checks under Robolectric that the manifest's Application is App and that a fully set-up
 * GameActivity puts the engine's GL view first in its content frame and shares App's context.
 */
package com.garrania.support;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: App from the manifest, then GameActivity resumed with the engine's view. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndGameActivityShowsTheEngineView() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // setup() runs create through resume, so the checks below see a resumed activity.
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        ViewGroup content = c.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Same instance required, not merely an equal one.
        assertSame(App.getContext(), c.get().getApplicationContext());
    }
}
