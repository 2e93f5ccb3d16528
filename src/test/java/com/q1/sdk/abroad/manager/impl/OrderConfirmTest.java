/*
 * Runs the confirm path against a local PayCheckServer, which the JVM's HTTP proxy settings route
 * every request to. Each test puts purchases in BillingClient's owned set and creates a new
 * GooglePayManagerImpl, as a restarting game would. It then waits on the logged events for the
 * server check, consumption and acknowledgement.
 */
package com.q1.sdk.abroad.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.q1.sdk.abroad.PayTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import paycheck.PayCheckServer;

/** Owned purchases are confirmed with the pay-check server stand-in, then consumed. */
public class OrderConfirmTest extends PayTestBase {
    private PayCheckServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new PayCheckServer();
        // With an HTTP proxy set, HttpURLConnection sends plain-HTTP requests to the proxy instead
        // of to the URL's host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    @After
    public void stopServer() {
        // Cleared so later tests connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop();
    }

    @Test
    public void paidPurchaseIsConfirmedThenConsumedAndSubscriptionAcknowledged() throws Exception {
        GooglePayManagerImpl manager = connect();
        BillingClient.sPay = true;
        // The paid gem stays owned until the next connection confirms and consumes it.
        manager.pay(params(1, "gem"), "player-1", this);
        waitUntil(() -> mResults.size() == 1);
        Purchase vip = own("GPA.vip", "vip", "player-1");

        // the game starts again: the new connection confirms what is owned
        new GooglePayManagerImpl(mActivity);
        waitUntil(() -> tracked("gl_purchase_consume_suc") && tracked("gl_purchase_subs_suc"));
        assertTrue(tracked("q1_pay_check_ok"));
        // Only vip remains: gem was consumed, while the subscription is acknowledged and stays
        // owned.
        assertEquals(1, BillingClient.sOwned.size());
        assertTrue(BillingClient.sOwned.containsKey(vip.getPurchaseToken()));
    }

    @Test
    public void purchaseNotMadeThroughPayIsNotSent() throws Exception {
        Purchase gem = own("GPA.1", "gem", null);
        new GooglePayManagerImpl(mActivity);
        waitUntil(() -> tracked("gl_has_goods_consumed_inapp"));
        // tracked matches a substring, so this also shows that no _finish or _fail event was
        // logged for the request.
        assertFalse(tracked("q1_request_order_confirm"));
        assertTrue(BillingClient.sOwned.containsKey(gem.getPurchaseToken()));
    }

    @Test
    public void refusedPurchaseStillFinishesAndIsConsumed() throws Exception {
        Purchase gem = own("GPA.2", "gem", "player-1");
        new GooglePayManagerImpl(mActivity);
        waitUntil(() -> tracked("gl_purchase_consume_suc"));

        // the same order again: the server has confirmed it already
        BillingClient.sOwned.put(gem.getPurchaseToken(), gem);
        new GooglePayManagerImpl(mActivity);
        // Also waits for sOwned to be empty, since consumption follows the refusal.
        waitUntil(() -> tracked("q1_request_order_confirm_finish") && BillingClient.sOwned.isEmpty());
        assertTrue(tracked("q1_request_order_confirm_fail"));
        assertTrue(tracked("q1_pay_check_error"));
    }
}
