// Stand-in for the MSDK sign-in service (QQ, WeChat), which is not part of this project. It keeps
// the observer and one login record, and reports to the observer on the calling thread. WGLogin
// stands in for the QQ or WeChat app approving the login. The app hand-offs of the real service
// (Initialized, WGSetPermission, handleCallback and the lifecycle calls) are only logged.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

import java.util.UUID;

public class WGPlatform {
    /** The flag of a record or report when there is no login. */
    private static final int NO_LOGIN = -1;

    private static WGPlatformObserver observer;
    private static LoginRet record;
    /** The hall's account, kept aside while the player chooses between it and the local one. */
    private static LoginRet wakeupAccount;

    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        Logger.d("Initialized qqAppId " + baseInfo.qqAppId + ", wxAppId " + baseInfo.wxAppId);
    }

    public static void WGSetPermission(int permission) {
        Logger.d("WGSetPermission " + permission);
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    public static void handleCallback(Intent intent) {
        Logger.d("handleCallback " + intent);
    }

    public static void onPause() {
        Logger.d("onPause");
    }

    public static void onResume() {
        Logger.d("onResume");
    }

    public static void onDestory(Activity activity) {
        Logger.d("onDestory");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void WGLogin(EPlatform platform) {
        record = newLogin(platform.val(), newId().toUpperCase());
        observer.OnLoginNotify(copy(record));
    }

    public static void WGGetLoginRecord(LoginRet ret) {
        copy(record).copyTo(ret);
    }

    public static void WGLogout() {
        record = null;
        wakeupAccount = null;
    }

    public static void WGLoginWithLocalInfo() {
        observer.OnLoginNotify(copy(record));
    }

    /**
     * True when the intent comes from the hall, which names the platform and the account in its
     * extras; the result then goes to OnWakeupNotify.
     */
    public static boolean wakeUpFromHall(Intent intent) {
        if (intent == null || !intent.hasExtra("platform")) {
            return false;
        }
        WakeupRet ret = new WakeupRet();
        ret.platform = intent.getIntExtra("platform", 0);
        String openId = intent.getStringExtra("open_id");
        if (openId == null || openId.isEmpty()) {
            ret.flag = 3001;
            ret.desc = "need login";
        } else if (record == null) {
            record = newLogin(ret.platform, openId);
        } else if (!(record.platform == ret.platform && record.open_id.equals(openId))) {
            wakeupAccount = newLogin(ret.platform, openId);
            ret.flag = 3003;
            ret.desc = "diff account";
        }
        observer.OnWakeupNotify(ret);
        return true;
    }

    /**
     * true: the hall's account becomes the login; false: the local login stays. Either way the
     * login is reported to OnLoginNotify; false when there is no such account.
     */
    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        LoginRet chosen = switchToLaunchUser ? wakeupAccount : record;
        wakeupAccount = null;
        if (chosen == null) {
            return false;
        }
        record = chosen;
        observer.OnLoginNotify(copy(record));
        return true;
    }

    private static LoginRet newLogin(int platform, String openId) {
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.platform = platform;
        ret.open_id = openId;
        ret.pf = (platform == WeGame.QQPLATID ? "qq" : "wechat") + "_m-android";
        ret.pf_key = newId();
        long expiration = System.currentTimeMillis() / 1000 + 90 * 24 * 3600;
        int[] types = platform == WeGame.QQPLATID ? new int[] {1, 2} : new int[] {3, 5};
        for (int type : types) {
            ret.token.add(new TokenRet(type, newId(), expiration));
        }
        return ret;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A copy of the login, or a report of no login. */
    private static LoginRet copy(LoginRet login) {
        LoginRet ret = new LoginRet();
        if (login == null) {
            ret.flag = NO_LOGIN;
            ret.desc = "no login record";
        } else {
            login.copyTo(ret);
        }
        return ret;
    }
}
