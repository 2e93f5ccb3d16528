// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

public class BillingResult {
    private final int mResponseCode;
    private final String mDebugMessage;

    BillingResult(int responseCode, String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + mResponseCode + ", Debug Message: " + mDebugMessage;
    }
}
