// Stand-in for the MSDK sign-in service's logger, which is not part of this project: it writes to
// android.util.Log.
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
    public static final String TAG = "MSDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
