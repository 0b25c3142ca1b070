// Stand-in for the cocos2d-x bridge into the game's Lua side, which is not part of this project:
// there is no Lua here, so a call is logged and answers 0.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        // In cocos2d-x this method is native.
        Log.d(TAG, luaFunctionName + "(" + value + ")");
        return 0;
    }
}
