/*
 * Hosts the Cocos2d-x game and bridges it to the MSDK login and payment calls. onCreate
 * initializes WGPlatform, registers an MsdkCallback and passes it the launch intent. Login results
 * then come back through that callback into letUserLogin, letUserLogout and showDiffLogin, which
 * set the static yyb_type flag to 1 for in-game or 0 for back-to-login. Static methods reach the
 * activity through the static instance, and lifecycle events are forwarded to WGPlatform, with a
 * resume after a long pause starting an automatic login.
 */
package com.tencent.tmgp.ybtx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Pangolin extends Cocos2dxActivity {
    private BaseModule selectedModule;
    /**
     * Set in onCreate and cleared by killApp; exit, showExitDialog and buyProduct depend on it, so
     * onCreate must have run first.
     */
    private static Pangolin instance;
    private ArrayList<BaseModule> nameList;

    public static LinearLayout mModuleView;
    public static LinearLayout mResultView;
    public static GridView mModuleListView;
    /**
     * Starts as the none platform and is overwritten by MsdkCallback on each login or wakeup
     * notification.
     */
    protected static int platform = EPlatform.ePlatform_None.val();
    public static ProgressDialog mAutoLoginWaitingDlg;
    /**
     * 1 after startModule and 0 after endModule; getyyb_type returns it.
     */
    public static int yyb_type = 0;
    private static String userId = "";
    private static String userKey = "";
    private static String sessionId = "";
    private static String sessionType = "";
    private static String zoneId = "";
    private static String saveValue = "";
    private static String pf = "";
    private static String pfKey = "";
    private static String acctType = "";
    private static String tokenUrl = "";
    private static int resId = 0;
    private static byte[] appResData = null;
    private static UnipayPlugAPI unipayAPI = null;
    private static int retCode = -100;
    private static String appId = "";
    private static String productId = "";
    /**
     * Seconds since the epoch at the last pause; 0 means no pause yet, so onResume skips
     * auto-login on first start.
     */
    private long pauseTime = 0;
    
    
    static {
        // Loads the native game library once, when the class is first loaded, so its native code
        // is available before the activity is created.
        System.loadLibrary("game");
    }
    
    /**
     * WGPlatform is initialized before the permission and observer are set, and only then is the
     * launch intent passed to wakeUpFromHall or handleCallback, so results from that intent reach
     * the MsdkCallback just registered. The screen is kept on while the activity shows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        instance = this;
        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId = "YOUR_QQ_APP_ID"; 
        baseInfo.qqAppKey = "YOUR_QQ_APP_KEY";
        appId = baseInfo.qqAppId;     
        baseInfo.wxAppId = "YOUR_WX_APP_ID";
        baseInfo.wxAppKey = "YOUR_WX_APP_KEY";
        baseInfo.offerId = "YOUR_QQ_APP_ID";
        WGPlatform.Initialized(this, baseInfo);
        // request every permission bit
        WGPlatform.WGSetPermission(16777215);
        WGPlatform.WGSetObserver(new MsdkCallback(this));
        if (WGPlatform.wakeUpFromHall(getIntent())) {
            Logger.d("LoginPlatform is Hall");
        } else {
            Logger.d("LoginPlatform is not Hall");
            Logger.d(getIntent());
            WGPlatform.handleCallback(getIntent());
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Calls stopWaiting first so a dialog still showing is dismissed before the static reference
     * is replaced.
     */
    void startWaiting() {
        Logger.d("startWaiting");
        stopWaiting();
        mAutoLoginWaitingDlg = new ProgressDialog(this);
        mAutoLoginWaitingDlg.setTitle("自动登录中...");
        mAutoLoginWaitingDlg.show();
    }
    
    /**
     * Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    public static int getyyb_type(int yyb_strat) {
        return yyb_type;
    }

    public static String getDeviceId_2() {
        return Settings.Secure
                .getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    public static void LoginWithLocalInfo() {
        WGPlatform.WGLoginWithLocalInfo();
    }
    
    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * none is found or a SocketException is thrown.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress != null
                            && inetAddress instanceof Inet4Address) {
                        System.out.println("本机的IP = " + inetAddress.getHostAddress());
                        return inetAddress.getHostAddress();
                    }

                }
            }
        } catch (SocketException ex) {
            System.out.println("异常：" + ex.toString());
        }
        return null;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        WGPlatform.onPause();
        pauseTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WGPlatform.onResume();

        // Auto-login needs a recorded pause longer than 1800 seconds. For example, a pause at 1000
        // s and a resume at 2900 s gives 1900 > 1800, so the waiting dialog opens and
        // OnLoginNotify later closes it.
        if (pauseTime != 0
                && System.currentTimeMillis() / 1000 - pauseTime > 30 * 60) {
            Logger.d("MsdkStart", "start auto login");
            startWaiting();
            WGPlatform.WGLoginWithLocalInfo();
        } else {
            Logger.d("MsdkStart", "do not start auto login");
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WGPlatform.onDestory(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (WGPlatform.wakeUpFromHall(intent)) {
            Logger.d("LoginPlatform is Hall");
        } else {
            Logger.d("LoginPlatform is not Hall");
            WGPlatform.handleCallback(intent);
        }
    }

    /**
     * Does nothing if no dialog was created or it is already hidden.
     */
    public void stopWaiting() {
        Logger.d("stopWaiting");
        if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
            mAutoLoginWaitingDlg.dismiss();
        }
    }

    /**
     * Re-reads the stored login record rather than using the notification. A nonzero flag shows an
     * error and logs out, and QQPLATID or WXPLATID calls startModule. Any other platform leaves
     * yyb_type unchanged.
     */
    public void letUserLogin() {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        Logger.d("flag: " + ret.flag);
        Logger.d("platform: " + ret.platform);
        if (ret.flag != 0) {
            Toast.makeText(this, "UserLogin error!!!", Toast.LENGTH_LONG).show();
            Logger.d("UserLogin error!!!");
            letUserLogout();
        } else if (ret.platform == WeGame.QQPLATID) {
            startModule();
        }else if (ret.platform == WeGame.WXPLATID) {
            startModule();
        }
    }
    
    /**
     * endModule resets yyb_type to 0 and calls the Lua global switchScene with "YybLogInScene".
     */
    public static void letUserLogout() {
        WGPlatform.WGLogout();
        endModule();
    }
    
    public static void endModule() {
        Logger.d("执行到此--------回到游戏登录");
        yyb_type = 0;
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("switchScene", "YybLogInScene");
    }
    
    public static void startModule() {
        Logger.d("执行到此--------回到游戏界面");
        yyb_type = 1;
    }
    
    /**
     * "本地账号" keeps the local account with WGSwitchUser(false), and "拉起账号" takes the launching
     * account with WGSwitchUser(true). A false return from either logs the user out.
     */
    public void showDiffLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

        builder.setPositiveButton("本地账号",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(Pangolin.this, "选择使用本地账号", Toast.LENGTH_LONG).show();
                        if (!WGPlatform.WGSwitchUser(false)) {
                            Pangolin.letUserLogout();
                        }
                    }
                });

        builder.setNeutralButton("拉起账号",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(Pangolin.this, "选择使用拉起账号", Toast.LENGTH_LONG).show();
                        if (!WGPlatform.WGSwitchUser(true)) {
                            Pangolin.letUserLogout();
                        }
                    }
                });

        builder.show();
    }

    /**
     * 1 means ePlatform_QQ, 2 means ePlatform_Weixin, and any other value calls startModule at
     * once. For 1 or 2, an existing login on that platform calls startModule, and no login starts
     * WGLogin, whose result arrives in OnLoginNotify. A login on the other platform changes
     * nothing: chooseLogin(2) with a QQ record leaves yyb_type as it was.
     */
    public static void chooseLogin(int platform) {
        Logger.d("执行到此------------------------------" + platform);
        if(platform == 1){
            Logger.d("执行到此------------------------------000000000000000000000");
            if (Pangolin.getPlatform() == EPlatform.ePlatform_QQ) {
                startModule();
                Logger.d("执行到此------------------------------1111111111111");
            } else if (Pangolin.getPlatform() == EPlatform.ePlatform_None) {
                       WGPlatform.WGLogin(EPlatform.ePlatform_QQ); 
                        Logger.d("执行到此------------------------------2222222222222");
            }else {
                 Logger.d("执行到此------------------------------3333333333333");
            }
        }else if(platform == 2){
            
            if (Pangolin.getPlatform() == EPlatform.ePlatform_Weixin) {
                startModule();
            } else if (Pangolin.getPlatform() == EPlatform.ePlatform_None) {
                WGPlatform.WGLogin(EPlatform.ePlatform_Weixin); 
            }
        }else{
            startModule();
        }
    }

    /**
     * Reads the record on every call; any nonzero flag reports ePlatform_None, so a failed or
     * expired record counts as not logged in.
     */
    public static EPlatform getPlatform() {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        if (ret.flag == 0) {
            return EPlatform.getEnum(ret.platform);
        } else {
            return EPlatform.ePlatform_None;
        }
    }

    public static String getQQloginInfo() {

        LoginRet lr = new LoginRet();
        WGPlatform.WGGetLoginRecord(lr);

        return lr.open_id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WGPlatform.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult");
    }
    
    /**
     * Posts to the UI thread because Android dialogs must be built there and this static method
     * may be called from another thread. Nothing happens while instance is null.
     */
    public static void exit(int channelId) {
        if(instance != null) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showExitDialog();
                }
            });
        }
    }

    private void onExit() {

    }

    /**
     * Confirming calls killApp, and cancelling only closes the dialog.
     */
    private static void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("提示");
        builder.setMessage("确定退出运镖天下吗?");
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Pangolin.killApp();
                    }
                });

        builder.setNegativeButton("取消",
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

    /**
     * A second call finds instance null and does nothing.
     */
    public static void killApp() {
        if (instance != null) {
            instance.finish();
            instance = null;
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    /**
     * Copies the current login record into the static payment fields and starts AndroidPaySample
     * with them as extras. s becomes zoneId, and tid is kept in productId for
     * getPayInfoForLuaFunc.
     */
    public static void buyProduct(String s, String tid, String saveValues) {

        Intent myIntent = new Intent();
        myIntent.setClass(instance, AndroidPaySample.class);

        LoginRet lr = new LoginRet();
        WGPlatform.WGGetLoginRecord(lr);
        userId = lr.open_id;

        productId = tid;

        // Platform 2 uses the token whose type equals the platform, and every other platform uses
        // the access token.
        if (lr.platform == 2) {
            userKey = lr.getTokenByType(lr.platform);
        } else {
            userKey = lr.getAccessToken();
        }
        String sidStrs[] = new String[] {
                "hy_gameid", "openid"
        };
        String styStrs[] = new String[] {
                "wc_actoken", "kp_actoken"
        };
        // Indexed by platform minus one, so only platforms 1 and 2 fit. Platform 1 gives
        // "hy_gameid" and "wc_actoken", and platform 2 gives "openid" and "kp_actoken"; other
        // values throw ArrayIndexOutOfBoundsException.
        sessionId = sidStrs[lr.platform - 1];
        sessionType = styStrs[lr.platform - 1];
        zoneId = s;
        pf = lr.pf;
        pfKey = lr.pf_key;
        acctType = "common";
        saveValue = saveValues;

        myIntent.putExtra("userId", userId);
        myIntent.putExtra("userKey", userKey);
        myIntent.putExtra("sessionId", sessionId);
        myIntent.putExtra("sessionType", sessionType);
        myIntent.putExtra("zoneId", zoneId);
        myIntent.putExtra("pf", pf);
        myIntent.putExtra("pfKey", pfKey);
        myIntent.putExtra("acctType", acctType);

        myIntent.putExtra("appResData", appResData);
        myIntent.putExtra("saveValue", saveValue);

        instance.startActivity(myIntent);

        getPayUI();
    }

    public static void getPayUI() {

    }

    /**
     * Joins eight fields with "|": open_id, access token, app id, pf, pf_key, platform pay token,
     * product id and platform number. productId stays empty until buyProduct runs, giving for
     * example "o|k|a|p|pk|t||1".
     */
    public static String getPayInfoForLuaFunc() {

        LoginRet lr = new LoginRet();
        WGPlatform.WGGetLoginRecord(lr);

        String openid = lr.open_id;
        String openkey = lr.getAccessToken();
        String appid = appId;
        String payitemId = productId;
        String pf = lr.pf;
        String pfkey = lr.pf_key;
        String pay_token = lr.getTokenByType(lr.platform);
        int plat= lr.platform;
        return openid+ "|" + openkey + "|" + appid + "|" + pf + "|" + pfkey + "|" + pay_token
                + "|" + payitemId + "|"+ plat;

    } 
    

}
