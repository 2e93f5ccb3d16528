// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

/**
 * Unlike the library, build skips the null-token check.
 */
public class ConsumeParams {
    String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }
}
