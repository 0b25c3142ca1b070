/*
 * Receives MSDK login, wakeup and relation notifications and turns them into actions on the
 * Pangolin activity. Successful logins go to letUserLogin, failures and most wakeup flags log the
 * user out, and relation results are rebroadcast as text. The constructor fills the static
 * activity reference and broadcast manager that every handler and sendResult use, so it must run
 * before any notification arrives.
 */
package com.tencent.tmgp.ybtx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

public class MsdkCallback implements WGPlatformObserver {
    public final static String LOCAL_ACTION="com.tencent.tmgp.ybtx";

    public static Pangolin mainActivity = null;
    private static LocalBroadcastManager lbm;
    
    /**
     * The cast throws ClassCastException unless the activity is a Pangolin, and each new instance
     * replaces both static references.
     */
    MsdkCallback(Activity activity) {
        mainActivity = (Pangolin) activity;
        lbm = LocalBroadcastManager.getInstance(mainActivity.getApplicationContext());
    }
    
    /**
     * Broadcasts result under LOCAL_ACTION in the "Result" extra; until a constructor has run, lbm
     * is null and nothing is sent.
     */
    public static void sendResult(String result){
        if (lbm != null) {
            Intent intent = new Intent(MsdkCallback.LOCAL_ACTION);
            intent.putExtra("Result",result);
            Logger.d("send: " + result);
            lbm.sendBroadcast(intent);
        }
    }

    /**
     * Flag 0 closes the waiting dialog, records the platform and lets letUserLogin re-check the
     * stored login record. Flags 2000 and 2001 show a notice, and with -2, 2002 and 2004 they log
     * the description; every nonzero flag ends by closing the dialog and logging out.
     */
    @Override
    public void OnLoginNotify(LoginRet ret) {
        Logger.d("called");
        Logger.d("ret.flag"+ret.flag);
        switch (ret.flag) {
            case 0:
                mainActivity.stopWaiting();

                Pangolin.platform = ret.platform;
                
                for (TokenRet tr : ret.token) {
                    switch (tr.type) {
                        case 3:
                            String wxaccessToken = tr.value;
                            long wxexpireToken = tr.expiration;
                            break;
                        case 5:
                            String wxrefToken = tr.value;
                            long wxexpire = tr.expiration;
                            break;
                        default:
                            break;
                    }
                }

                mainActivity.letUserLogin();
                break;
            // failure flags fall through to the logout below
            case 2000:
            case 2001:
                showExitDialog("没有安装微信或微信版本过低");
            case -2:
            case 2002:
            case 2004:
                Logger.d(ret.desc);
            default:
                mainActivity.stopWaiting();
                Pangolin.letUserLogout();
                break;
        }
    }

    @Override
    public void OnRelationNotify(RelationRet relationRet) {
        String result = relationRet.toString();
        Logger.d("OnRelationNotify" + result);
        sendResult(result);
    }

    /**
     * The platform is saved whatever the flag. Flags 0 and 3004 go to letUserLogin, 3002 does
     * nothing, 3003 asks which account to keep, and 3001 or any other flag logs out.
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Logger.d("called");
        Logger.d(ret.toString() + ":flag:" + ret.flag);
        Logger.d(ret.toString() + "desc:" + ret.desc);
        Logger.d(ret.toString() + "platform:" + ret.platform);
        Pangolin.platform = ret.platform;
        if (ret.flag == 0 || 3004 == ret.flag) {
            Logger.d("login success flag:" + ret.flag);
            mainActivity.letUserLogin();
        } else if (3002 != ret.flag) {
            if (3003 == ret.flag) {
                Logger.d("diff account");
                mainActivity.showDiffLogin();
            } else if (ret.flag == 3001) {
                Logger.d("need login");
                Pangolin.letUserLogout();
            } else {
                Logger.d("logout");
                Pangolin.letUserLogout();
            }
        }
    }

    /**
     * The OK handler does nothing, and with both cancel settings off the dialog closes only
     * through that button.
     */
    private void showExitDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        Dialog notice = builder.create();
        notice.setCancelable(false);
        notice.setCanceledOnTouchOutside(false);
        notice.show();
    }
}
