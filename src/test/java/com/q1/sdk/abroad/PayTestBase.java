/*
 * Base for the payment tests. Before each test it starts an Activity, calls Q1Utils.init, sends
 * CallbackMgr results into mResults and refills the billing catalogue. The class is itself the
 * PaymentCallback and records each call in mCalls. Helpers build a connected GooglePayManagerImpl,
 * add purchases to the store's owned set and poll the main looper. The tests observe SDK events by
 * searching log lines, because ReportHelper only logs them.
 */
package com.q1.sdk.abroad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.manager.impl.GooglePayManagerImpl;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Wires the SDK as a game does, over a store with an in-app product "gem" and a subscription "vip". */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase implements PaymentCallback {
    protected Activity mActivity;
    /** What the callbacks got: "succeed", "cancel", "failed:code" or product details. */
    protected final List<String> mCalls = new ArrayList<>();
    /** What the game's CallbackMgr listener got. */
    protected final List<PaymentResult> mResults = new ArrayList<>();

    @Before
    public void setUpSdk() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1Utils.init(mActivity);
        // CallbackMgr is a singleton, so each setUp replaces the previous test's listener with
        // this test's list.
        CallbackMgr.getInstance().setPaymentListener(mResults::add);
        // The BillingClient statics outlive a test, so they are cleared before the catalogue is
        // refilled.
        BillingClient.reset();
        // A sku is found only under its listed type: gem as inapp and vip as subs.
        BillingClient.sCatalogue.add(new SkuDetails("{\"productId\":\"gem\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_amount_micros\":990000}"));
        BillingClient.sCatalogue.add(new SkuDetails("{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"$4.99\",\"price_amount_micros\":4990000}"));
    }

    public void onSucceed() {
        mCalls.add("succeed");
    }

    public void onCancel() {
        mCalls.add("cancel");
    }

    public void onFailed(int code, String msg) {
        mCalls.add("failed:" + code);
    }

    protected static PayParams params(int type, String goodsId) {
        PayParams params = new PayParams();
        params.type = type;
        params.goodsId = goodsId;
        params.orderNo = "order-" + goodsId;
        return params;
    }

    /** Makes the pay manager as a game does, and waits until it has connected. */
    protected GooglePayManagerImpl connect() throws Exception {
        GooglePayManagerImpl manager = new GooglePayManagerImpl(mActivity);
        // If setup never succeeds, this event is never logged, so connect fails with timed out.
        waitUntil(() -> tracked("gl_service_connect_suc"));
        return manager;
    }

    /** Puts a purchase among the user's owned ones, as the store would hold it. */
    protected static Purchase own(String orderId, String sku, String accountId) throws Exception {
        JSONObject json = new JSONObject().put("orderId", orderId).put("productId", sku)
            .put("purchaseToken", "token-" + orderId).put("obfuscatedAccountId", accountId);
        Purchase purchase = new Purchase(json.toString(), "signature");
        BillingClient.sOwned.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    /** Runs the main looper until the condition holds, failing after 10 seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // The loop idles first, then checks, then sleeps. Work on other threads, such as an
            // HTTP request, needs real time before it posts back to the looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        assertTrue("timed out", condition.call());
    }

    protected static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtils.TAG)) {
            // Counts every matching line, so a text logged twice counts 2.
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    protected static boolean tracked(String event) {
        // The match is a substring, so tracked(q1_request_order_confirm) is also true once
        // q1_request_order_confirm_finish has been logged.
        return logged("track " + event) > 0;
    }
}
