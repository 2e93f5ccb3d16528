/*
 * Runs GooglePayManagerImpl against the in-memory BillingClient. It covers connecting, repeated
 * setup when billing is unavailable, product lookup, and pay when unpaid, paid, already owned,
 * unknown or of an unknown type. The class is also the QueryDetailCallback, so lookup answers join
 * pay outcomes in mCalls in arrival order.
 */
package com.q1.sdk.abroad.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.abroad.PayTestBase;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.QueryDetailCallback;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GooglePayManagerImplTest extends PayTestBase implements QueryDetailCallback {
    public void success(String result) {
        mCalls.add(result);
    }

    public void failed(int code) {
        mCalls.add("failed:" + code);
    }

    @Test
    public void connectsToGooglePlay() throws Exception {
        connect();
        // One setup answer means the first connection succeeded and no retry ran.
        assertEquals(1, logged("onBillingSetupFinished"));
    }

    @Test
    public void failedSetupIsRetriedThreeTimesThenPayReportsIt() throws Exception {
        // Set before the manager exists, because startConnection reads the code at the moment it
        // is called.
        BillingClient.sSetupResponseCode = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        GooglePayManagerImpl manager = new GooglePayManagerImpl(mActivity);
        waitUntil(() -> tracked("gl_service_connect_fail"));
        // Three setup answers show three attempts before gl_service_connect_fail.
        assertEquals(3, logged("onBillingSetupFinished"));

        manager.pay(params(1, "gem"), "player-1", this);
        assertEquals(mActivity.getString(R.string.hint_connect_google_service_error), ShadowToast.getTextOfLatestToast());
        // 3 is BILLING_UNAVAILABLE, the code that the failed setup answered.
        assertEquals(Collections.singletonList("failed:3"), mCalls);
    }

    @Test
    public void looksUpProductDetailsAsJson() throws Exception {
        GooglePayManagerImpl manager = connect();
        manager.querySkuDetailsById("gem", this);
        manager.querySkuDetailsById("unknown", this);
        waitUntil(() -> mCalls.size() == 2);
        JSONObject details = new JSONObject(mCalls.get(0));
        assertEquals("gem", details.getString("productId"));
        // 990000 micros is the $0.99 price set in PayTestBase.
        assertEquals(990000, details.getLong("price_amount_micros"));
        assertEquals("failed:-2", mCalls.get(1));
    }

    // The stand-in answers unpaid unless the test sets it to pay
    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        GooglePayManagerImpl manager = connect();
        manager.pay(params(1, "gem"), "player-1", this);
        // Waiting on mResults means the game listener has also received the outcome.
        waitUntil(() -> mResults.size() == 1);
        assertEquals(Collections.singletonList("cancel"), mCalls);
        // USER_CANCELED is 1, the billing flow's unpaid answer.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, mResults.get(0).getResult());
    }

    @Test
    public void paidPurchaseSucceedsAndCannotBeBoughtAgainWhileOwned() throws Exception {
        GooglePayManagerImpl manager = connect();
        // With sPay set, the billing flow records the purchase in sOwned.
        BillingClient.sPay = true;
        manager.pay(params(2, "vip"), "player-1", this);
        waitUntil(() -> mResults.size() == 1);
        assertEquals(0, mResults.get(0).getResult());

        manager.pay(params(2, "vip"), "player-1", this);
        waitUntil(() -> mResults.size() == 2);
        // The vip purchase is still in sOwned, so the second flow answers ITEM_ALREADY_OWNED,
        // which is 7, giving failed:7.
        assertEquals(Arrays.asList("succeed", "failed:" + BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), mCalls);
    }

    @Test
    public void unknownGoodsOrTypeIsNotBought() throws Exception {
        GooglePayManagerImpl manager = connect();
        manager.pay(params(1, "unknown"), "player-1", this);
        waitUntil(() -> mCalls.size() == 1);
        // 11 matches no code in BillingResponseCode.
        assertEquals("failed:11", mCalls.get(0));

        manager.pay(params(3, "gem"), "player-1", this);
        // Type 3 is neither 1 nor 2. Only a toast is expected and no callback, so mCalls keeps one
        // entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mActivity.getString(R.string.hint_without_this_type_goods), ShadowToast.getTextOfLatestToast());
        assertEquals(1, mCalls.size());
        // Neither call bought anything.
        assertTrue(BillingClient.sOwned.isEmpty());
    }
}
