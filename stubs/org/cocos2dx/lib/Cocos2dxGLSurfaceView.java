// Stand-in for the cocos2d-x engine's surface view (the engine and its renderer are not part of
// this project): a plain GLSurfaceView.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
