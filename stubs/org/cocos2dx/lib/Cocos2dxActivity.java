// Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): it keeps
// the context for static callers and shows the view that onCreateView gives.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxGLSurfaceView view = onCreateView();
        Log.d("Cocos2dxActivity", "content view " + view);
        // Shows the bare view; cocos2d-x puts it in a FrameLayout first.
        setContentView(view);
    }

    public static Context getContext() {
        return sContext;
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
