// Stand-in for the Cocos2d-x engine class of this name: written from how the app calls it.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** GL view without a renderer. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
