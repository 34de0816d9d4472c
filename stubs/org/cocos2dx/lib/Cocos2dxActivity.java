// Stand-in for the Cocos2d-x engine class of this name: written from how the app calls it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Activity that shows the GL view made by onCreateView(). */
public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    /** Makes the GL view; the app overrides this. */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** No renderer here, so this only logs. */
    public void removeUnusedTextures() {
        Log.d("Cocos2dxActivity", "removeUnusedTextures");
    }
}
