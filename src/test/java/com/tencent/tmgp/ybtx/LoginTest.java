/*
 * Drives Pangolin's login paths and checks the outcome through getyyb_type (1 once the module is
 * started, 0 otherwise), getPlatform and the open id from getQQloginInfo. The WGPlatform of this
 * project reports to the observer on the calling thread, so most checks can follow the call
 * directly. Failures and relation results are injected by handing a made-up LoginRet or
 * RelationRet straight to a new MsdkCallback. chooseLogin numbers QQ as 1 and WeChat as 2, while
 * EPlatform and the hall's platform extra use 2 for QQ and 1 for WeChat.
 */
package com.tencent.tmgp.ybtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

public class LoginTest extends GameTest {

    @Test
    public void chooseLoginLogsInOnThatPlatformAndStartsTheModule() {
        start();
        Pangolin.chooseLogin(1);
        assertEquals(1, Pangolin.getyyb_type(0));
        assertEquals(EPlatform.ePlatform_QQ, Pangolin.getPlatform());
    }

    @Test
    public void chooseLoginOnTheSamePlatformStartsTheModuleAndOnTheOtherDoesNothing() {
        start();
        Pangolin.chooseLogin(2);
        String openId = Pangolin.getQQloginInfo();
        // Resetting yyb_type makes the next chooseLogin's effect visible: choosing QQ while logged
        // in on WeChat must leave it at 0.
        Pangolin.yyb_type = 0;
        Pangolin.chooseLogin(1);
        assertEquals(0, Pangolin.getyyb_type(0));
        Pangolin.chooseLogin(2);
        assertEquals(1, Pangolin.getyyb_type(0));
        assertEquals(EPlatform.ePlatform_Weixin, Pangolin.getPlatform());
        // The open id is unchanged, so choosing the same platform reused the stored login; a new
        // WGLogin would have made a fresh random id.
        assertEquals(openId, Pangolin.getQQloginInfo());
    }

    @Test
    public void chooseLoginWithAnotherValueStartsTheModuleWithoutALogin() {
        start();
        Pangolin.chooseLogin(0);
        assertEquals(1, Pangolin.getyyb_type(0));
        assertEquals(EPlatform.ePlatform_None, Pangolin.getPlatform());
    }

    @Test
    public void outdatedWeChatLoginFailureShowsTheNoticeThenLogsOut() {
        start();
        Pangolin.chooseLogin(2);
        LoginRet ret = new LoginRet();
        ret.flag = 2001;
        // Flag 2001 is expected to bring the notice that WeChat is missing or too old, and only
        // then the logout.
        new MsdkCallback(activity).OnLoginNotify(ret);
        ShadowAlertDialog notice = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("没有安装微信或微信版本过低", notice.getMessage().toString());
        assertLoggedOut();
    }

    @Test
    public void cancelledAndOtherLoginFailuresLogOutWithoutANotice() {
        start();
        Pangolin.chooseLogin(1);
        LoginRet ret = new LoginRet();
        ret.flag = 2002;
        new MsdkCallback(activity).OnLoginNotify(ret);
        assertNull(ShadowDialog.getLatestDialog());
        assertLoggedOut();
    }

    @Test
    public void loginWithLocalInfoStartsTheModuleWithTheStoredLoginAndLogsOutWithout() {
        start();
        Pangolin.chooseLogin(1);
        Pangolin.yyb_type = 0;
        // The stored QQ record is reported as a good login, so the module starts again.
        Pangolin.LoginWithLocalInfo();
        assertEquals(1, Pangolin.getyyb_type(0));
        Pangolin.letUserLogout();
        Pangolin.yyb_type = 1;
        // letUserLogout left no record, so the report carries flag -1. yyb_type was set to 1 first
        // so that assertLoggedOut proves this path reset it.
        Pangolin.LoginWithLocalInfo();
        assertLoggedOut();
    }

    /** Pangolin's classes are instrumented here, so that its System.currentTimeMillis follows the test's clock. */
    @Test
    @Config(instrumentedPackages = "com.tencent.tmgp.ybtx")
    public void resumingAfterMoreThanHalfAnHourLogsInWithTheStoredLogin() {
        start();
        Pangolin.chooseLogin(2);
        Pangolin.yyb_type = 0;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        controller.pause();
        // Worked numbers: 29 minutes between pause and resume stays below half an hour, so
        // yyb_type stays 0 and no waiting dialog is made; the later 31 minutes passes it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        controller.resume();
        assertEquals(0, Pangolin.getyyb_type(0));
        assertNull(Pangolin.mAutoLoginWaitingDlg);
        controller.pause();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        controller.resume();
        assertEquals(1, Pangolin.getyyb_type(0));
        assertEquals("自动登录中...", shadowOf(Pangolin.mAutoLoginWaitingDlg).getTitle().toString());
        // The dialog was made with its title but is closed again by the time resume returns, since
        // the stored login is reported during the call.
        assertFalse(Pangolin.mAutoLoginWaitingDlg.isShowing());
    }

    @Test
    public void hallLaunchLogsInTheHallsAccount() {
        // Platform 2 is the QQ id of WeGame and EPlatform, so the hall's account HALLQQ1 becomes a
        // QQ login during start.
        start(launchIntent().putExtra("platform", 2).putExtra("open_id", "HALLQQ1"));
        assertEquals(1, Pangolin.getyyb_type(0));
        assertEquals(EPlatform.ePlatform_QQ, Pangolin.getPlatform());
        assertEquals("HALLQQ1", Pangolin.getQQloginInfo());
    }

    @Test
    public void anotherAccountFromTheHallAsksWhichToUse() {
        start(launchIntent().putExtra("platform", 2).putExtra("open_id", "HALLQQ1"));
        // Same platform, different open id: WGPlatform reports flag 3003 and Pangolin asks; the
        // positive button keeps the local HALLQQ1 login.
        controller.newIntent(new Intent().putExtra("platform", 2).putExtra("open_id", "HALLQQ2"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("HALLQQ1", Pangolin.getQQloginInfo());
        controller.newIntent(new Intent().putExtra("platform", 1).putExtra("open_id", "HALLWX3"));
        // Here a WeChat account (platform 1) differs from the QQ login, and the neutral button
        // switches to the hall's account.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("HALLWX3", Pangolin.getQQloginInfo());
        assertEquals(EPlatform.ePlatform_Weixin, Pangolin.getPlatform());
        assertEquals(1, Pangolin.getyyb_type(0));
    }

    @Test
    public void hallLaunchWithoutAnAccountLogsOut() {
        start();
        Pangolin.chooseLogin(1);
        // A platform without open_id is reported as flag 3001, which must end the QQ login made
        // just before.
        controller.newIntent(new Intent().putExtra("platform", 2));
        assertLoggedOut();
    }

    @Test
    public void logoutEndsTheModule() {
        start();
        Pangolin.chooseLogin(1);
        Pangolin.letUserLogout();
        assertLoggedOut();
    }

    @Test
    public void loginQueries() {
        start();
        assertEquals(EPlatform.ePlatform_None, Pangolin.getPlatform());
        Pangolin.chooseLogin(2);
        assertEquals(1, Pangolin.getyyb_type(0));
        assertEquals(EPlatform.ePlatform_Weixin, Pangolin.getPlatform());
        // WGLogin makes the open id from a random UUID, so it is never empty.
        assertFalse(Pangolin.getQQloginInfo().isEmpty());
    }

    @Test
    public void relationResultsAreBroadcastLocally() {
        start();
        final List<String> results = new ArrayList<String>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("Result"));
            }
        }, new IntentFilter(MsdkCallback.LOCAL_ACTION));
        RelationRet ret = new RelationRet();
        ret.desc = "friends";
        new MsdkCallback(activity).OnRelationNotify(ret);
        // LocalBroadcastManager delivers on the main looper, so idling it is what makes the
        // receiver run.
        shadowOf(Looper.getMainLooper()).idle();
        // The Result extra carries the report's text, here "RelationRet{flag=0, desc=friends}".
        assertEquals(List.of(ret.toString()), results);
    }
}
