/*
 * A pay() caller implements all three outcomes; a failure carries a code and a message.
 */
package com.q1.sdk.abroad.callback;

/** The outcome of one pay() call. */
public interface PaymentCallback {
    void onSucceed();

    void onCancel();

    void onFailed(int code, String msg);
}
