/*
 * A single process-wide instance holds the one listener the game set and forwards each
 * PaymentResult to it. A later setPaymentListener replaces the earlier listener, and results are
 * dropped while none is set.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.PaymentResult;

/** Hands the SDK's results to the listener that the game set. */
public class CallbackMgr {
    private static final CallbackMgr INSTANCE = new CallbackMgr();
    private PaymentListener mPaymentListener;

    public static CallbackMgr getInstance() {
        return INSTANCE;
    }

    public void setPaymentListener(PaymentListener listener) {
        mPaymentListener = listener;
    }

    public void onPaymentCallback(PaymentResult result) {
        if (mPaymentListener != null) {
            mPaymentListener.onPaymentCallback(result);
        }
    }
}
