// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store signed it: its original JSON and the signature of that JSON. */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    /**
     * Reads only purchaseToken, whereas the library first tries a token key and falls back to
     * purchaseToken.
     */
    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(mJson.optString("obfuscatedAccountId", null));
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mOriginalJson;
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
            mBillingResult = billingResult;
            mPurchaseList = purchaseList;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
