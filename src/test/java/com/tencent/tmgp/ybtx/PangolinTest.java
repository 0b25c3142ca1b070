/*
 * Checks what a plain launch of Pangolin sets up, the device queries, the exit dialog, and that
 * lifecycle calls reach MSDK. MSDK's side is read from its log tag, where WGPlatform writes each
 * call it is handed.
 */
package com.tencent.tmgp.ybtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.msdk.tools.Logger;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class PangolinTest extends GameTest {

    @Test
    public void startShowsTheGameSurfaceAndKeepsTheScreenOn() {
        start();
        assertTrue(activity.isResumed());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A launcher intent has no platform extra, so this launch is not from the hall.
        assertTrue(logs(Logger.TAG).contains("LoginPlatform is not Hall"));
    }

    @Test
    public void deviceInfo() {
        start();
        // ANDROID_ID is written after start, so getDeviceId_2 must read it at call time rather
        // than keep a value from launch.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", Pangolin.getDeviceId_2());
        String ip = Pangolin.getLocalIpAddress();
        // Without a usable network the address may be null; when one is given, it must be IPv4 and
        // not loopback.
        if (ip != null) {
            assertFalse(ip.contains(":"));
            assertFalse(ip.startsWith("127."));
        }
    }

    @Test
    public void exitAsksFirstAndOnlyConfirmingKillsTheApp() {
        start();
        Pangolin.exit(0);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        Pangolin.exit(0);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lifecycleIsHandedOnToMsdk() {
        start();
        controller.pause().resume();
        // RESULT_OK is -1, hence the logged "onActivityResult 7 -1"; null data is accepted because
        // only the two codes are logged.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        List<String> log = logs(Logger.TAG);
        assertTrue(log.containsAll(List.of("onPause", "onResume", "onActivityResult 7 -1", "onDestory")));
    }
}
