/*
 * Reads one payment request from the extras of the intent that started it and passes all ten
 * values to a single blocking saveGameCoins call. It then shows the return code as a long toast
 * and closes itself. No result is set for the caller, so the toast is the only outcome the player
 * sees.
 */
package com.tencent.tmgp.ybtx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.unipay.plugsdk.UnipayPlugAPI;

/**
 * The pay screen that Pangolin.buyProduct opens: it pays saveValue into zoneId through Unipay for
 * the login that the extras name, shows the answer and closes.
 */
public class AndroidPaySample extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        UnipayPlugAPI unipayAPI = new UnipayPlugAPI(this);
        int retCode = unipayAPI.saveGameCoins(intent.getStringExtra("userId"),
                intent.getStringExtra("userKey"), intent.getStringExtra("sessionId"),
                intent.getStringExtra("sessionType"), intent.getStringExtra("zoneId"),
                intent.getStringExtra("pf"), intent.getStringExtra("pfKey"),
                intent.getStringExtra("acctType"), intent.getByteArrayExtra("appResData"),
                intent.getStringExtra("saveValue"));
        if (retCode == UnipayPlugAPI.PAY_SUCCESS) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            // Every code except PAY_SUCCESS lands here with its number. For example, a return of 2
            // shows the not-completed message followed by 2.
            Toast.makeText(this, "支付未完成，返回码：" + retCode, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
