// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Lacks the library's check that a token was set.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
