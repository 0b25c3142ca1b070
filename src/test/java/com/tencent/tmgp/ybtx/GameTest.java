/*
 * Base class for the Robolectric tests of Pangolin. Each test builds the activity through its
 * whole start-up, from the launcher intent or one of its own, and keeps the controller for later
 * lifecycle steps and new intents. Login state lives in statics of WGPlatform and Pangolin, so
 * clearLogin must run before every start. The helpers read outcomes back from what Robolectric
 * records: the log of each tag and the dialog shown last.
 */
package com.tencent.tmgp.ybtx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts Pangolin as Android does, from the launcher intent, with no login left from another test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<Pangolin> controller;
    protected Pangolin activity;

    @Before
    public void clearLogin() {
        // WGLogout drops the login record and any hall account kept aside, but it does not touch
        // Pangolin, so yyb_type is reset by hand.
        WGPlatform.WGLogout();
        Pangolin.yyb_type = 0;
    }

    protected static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.tmgp.ybtx");
    }

    protected void start(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the activity is resumed
        // when start returns.
        controller = Robolectric.buildActivity(Pangolin.class, intent).setup();
        activity = controller.get();
    }

    protected void start() {
        start(launchIntent());
    }

    /** Clicks a button of the dialog shown last and runs what it posts. */
    protected static void click(int whichButton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(whichButton).performClick();
        // Idling the main looper runs what the button's handler posted, so the test sees its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Logged out as endModule leaves it: no login, the module ended, Lua back at the login scene. */
    protected static void assertLoggedOut() {
        assertEquals(0, Pangolin.getyyb_type(0));
        assertEquals(EPlatform.ePlatform_None, Pangolin.getPlatform());
        List<String> luaCalls = logs(Cocos2dxLuaJavaBridge.TAG);
        // Only the newest Lua call counts, and the log must hold at least one entry or get throws.
        assertEquals("switchScene(YybLogInScene)", luaCalls.get(luaCalls.size() - 1));
    }
}
