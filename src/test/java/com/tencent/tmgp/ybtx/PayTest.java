/*
 * Checks how buyProduct turns the current login into a pay request: the intent it starts for
 * AndroidPaySample and the pay info string it leaves for Lua. The helper logs in and buys product
 * coins60 for a saveValue of 60 in zone 3. It then compares the intent's extras with the
 * pipe-separated pay info and runs the pay screen itself. The QQ and WeChat tests differ in the
 * session names and in which token becomes userKey.
 */
package com.tencent.tmgp.ybtx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {

    /** Buys after a login on that platform; returns the pay info fields and checks the pay screen. */
    private String[] buy(int choice, String sessionId, String sessionType) {
        start();
        Pangolin.chooseLogin(choice);
        Pangolin.buyProduct("3", "coins60", "60");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidPaySample.class.getName(), pay.getComponent().getClassName());
        // The -1 limit keeps trailing empty fields, so an empty last field still counts toward the
        // eight.
        String[] info = Pangolin.getPayInfoForLuaFunc().split("\\|", -1);
        assertEquals(info[0], pay.getStringExtra("userId"));
        assertEquals(sessionId, pay.getStringExtra("sessionId"));
        assertEquals(sessionType, pay.getStringExtra("sessionType"));
        assertEquals("3", pay.getStringExtra("zoneId"));
        assertEquals(info[3], pay.getStringExtra("pf"));
        assertEquals(info[4], pay.getStringExtra("pfKey"));
        assertEquals("common", pay.getStringExtra("acctType"));
        assertEquals("60", pay.getStringExtra("saveValue"));

        AndroidPaySample screen = Robolectric.buildActivity(AndroidPaySample.class, pay).setup().get();
        // saveGameCoins in this project always answers PAY_NOT_PAID, so the screen is expected to
        // toast the not-completed message and finish.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
        assertTrue(screen.isFinishing());
        // Returns userKey, info[1] (the access token) and info[5] (the pay token) for the two
        // tests to compare.
        return new String[] {pay.getStringExtra("userKey"), info[1], info[5]};
    }

    @Test
    public void buyAfterAQqLoginPaysWithThePayToken() {
        String[] keys = buy(1, "openid", "kp_actoken");
        assertEquals("userKey is the pay token", keys[2], keys[0]);
    }

    @Test
    public void buyAfterAWeChatLoginPaysWithTheAccessToken() {
        String[] keys = buy(2, "hy_gameid", "wc_actoken");
        assertEquals("userKey is the access token", keys[1], keys[0]);
    }

    @Test
    public void payInfoHasTheEightFieldsInOrder() {
        start();
        Pangolin.chooseLogin(1);
        Pangolin.buyProduct("3", "coins60", "60");
        String[] info = Pangolin.getPayInfoForLuaFunc().split("\\|", -1);
        assertEquals(8, info.length);
        assertEquals(Pangolin.getQQloginInfo(), info[0]);
        assertArrayEquals(new String[] {"YOUR_QQ_APP_ID", "coins60", "2"},
                new String[] {info[2], info[6], info[7]});
        for (String field : info) {
            assertTrue(!field.isEmpty());
        }
    }
}
