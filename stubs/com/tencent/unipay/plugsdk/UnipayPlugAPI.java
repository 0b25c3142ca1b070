// Stand-in for the Unipay billing service, which is not part of this project and is not rebuilt:
// it takes a request to pay game coins and always answers that nothing was paid.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.util.Log;

public class UnipayPlugAPI {
    public static final String TAG = "UnipayPlugAPI";
    /** The answer to a request that was paid. */
    public static final int PAY_SUCCESS = 0;
    /** The answer to a request that was not paid. */
    public static final int PAY_NOT_PAID = 2;

    public UnipayPlugAPI(Context context) {
    }

    /** Asks the player to pay saveValue game coins into zoneId; answers PAY_SUCCESS or not. */
    public int saveGameCoins(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String acctType, byte[] appResData,
            String saveValue) {
        Log.d(TAG, "saveGameCoins " + saveValue + " into zone " + zoneId + " for " + userId
                + " (" + sessionId + "/" + sessionType + ", " + pf + ", " + acctType + ")");
        return PAY_NOT_PAID;
    }
}
