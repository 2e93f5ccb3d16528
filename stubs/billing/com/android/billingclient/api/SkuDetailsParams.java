// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

import java.util.List;

/**
 * Unlike the library, build checks neither type nor list for null.
 */
public class SkuDetailsParams {
    String mSkuType;
    List<String> mSkusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setType(String skuType) {
            mParams.mSkuType = skuType;
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            mParams.mSkusList = skusList;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
