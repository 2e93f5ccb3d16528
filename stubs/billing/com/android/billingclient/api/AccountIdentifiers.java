// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String mObfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        mObfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }
}
