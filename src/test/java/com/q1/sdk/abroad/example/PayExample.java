/*
 * Walks through the calls a game makes, in order: Q1Utils.init, the CallbackMgr listener, a
 * GooglePayManagerImpl, two product lookups and one pay, printing every callback. Billing answers
 * are posted to the main looper, so each idle delivers what was asked before it. As a result, the
 * printed lines follow the calls.
 */
package com.q1.sdk.abroad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.manager.impl.GooglePayManagerImpl;
import com.q1.sdk.abroad.util.Q1Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part, under Robolectric: mvn -q test -Dtest=PayExample. The store is the billing
 * stand-in in stubs/billing, which answers unpaid, so the purchase ends in onCancel.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample implements PaymentCallback, QueryDetailCallback {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1Utils.init(activity);
        // The listener prints each PaymentResult through its toString, which includes payType and
        // message.
        CallbackMgr.getInstance().setPaymentListener(result -> System.out.println("listener: " + result));
        // the store's products
        BillingClient.sCatalogue.add(new SkuDetails("{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_amount_micros\":990000}"));
        // No reset runs first, so these entries add to whatever the catalogue already holds.
        BillingClient.sCatalogue.add(new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$4.99\",\"price_amount_micros\":4990000}"));

        // The idle below delivers the setup answer. BillingClient reads its ready state when a
        // lookup is made, so lookups sent before that idle would find the store disconnected.
        GooglePayManagerImpl payManager = new GooglePayManagerImpl(activity);
        shadowOf(Looper.getMainLooper()).idle(); // the store answers on the main thread
        payManager.querySkuDetailsById("gem_100", this);
        // An id that is not in the catalogue, to show the failed path.
        payManager.querySkuDetailsById("no_such_goods", this);
        shadowOf(Looper.getMainLooper()).idle();

        PayParams params = new PayParams();
        // Type 1 asks for an in-app product, which matches gem_100's inapp listing.
        params.type = 1;
        params.goodsId = "gem_100";
        params.orderNo = "order-1";
        payManager.pay(params, "player-42", this);
        // This idle delivers the billing flow's answer to the callback and the listener.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("order confirm url: " + Router.makeUrl(Router.Cmd.GoogleOrderConfirm));
    }

    public void success(String result) {
        System.out.println("details: " + result);
    }

    public void failed(int code) {
        System.out.println("details failed: " + code);
    }

    public void onSucceed() {
        System.out.println("pay: onSucceed");
    }

    public void onCancel() {
        System.out.println("pay: onCancel");
    }

    public void onFailed(int code, String msg) {
        System.out.println("pay: onFailed " + code + " " + msg);
    }
}
