/*
 * CallbackMgr keeps one such listener and forwards each PaymentResult to it.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.PaymentResult;

/** The game's listener for every payment outcome. */
public interface PaymentListener {
    void onPaymentCallback(PaymentResult result);
}
