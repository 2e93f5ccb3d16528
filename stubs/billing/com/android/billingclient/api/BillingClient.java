// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the store's catalogue and the owned purchases in memory and computes every answer from
 * them. Listeners are answered later on the main thread, as the store does. It answers unpaid: a
 * billing flow ends USER_CANCELED unless a test's own call has set sPay.
 */
public class BillingClient {
    /** The products on sale; tests and the example fill it. */
    public static final List<SkuDetails> sCatalogue = new ArrayList<>();
    /** The purchases the user owns, by purchase token. */
    public static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    /** What the next startConnection answers. */
    public static int sSetupResponseCode = BillingResponseCode.OK;
    /** Set only by a test's own call: a billing flow then pays instead of being cancelled. */
    public static boolean sPay;
    private static int sOrders;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Empties the store and owned purchases, connects OK and answers unpaid again. */
    public static void reset() {
        sCatalogue.clear();
        sOwned.clear();
        sSetupResponseCode = BillingResponseCode.OK;
        sPay = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        int code = sSetupResponseCode;
        mMainHandler.post(() -> {
            mReady = code == BillingResponseCode.OK;
            listener.onBillingSetupFinished(new BillingResult(code, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.mSkusList) {
            SkuDetails skuDetails = find(sku, params.mSkuType);
            if (skuDetails != null) {
                found.add(skuDetails);
            }
        }
        BillingResult result = new BillingResult(readyCode(), "");
        mMainHandler.post(() -> listener.onSkuDetailsResponse(result, found));
    }

    /**
     * A purchase counts under skuType only when sCatalogue lists its sku with that type, so
     * purchases of unlisted skus are never returned. The library needs no catalogue for this.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mReady) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : sOwned.values()) {
            if (find(purchase.getSku(), skuType) != null) {
                purchases.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    /** The outcome also reaches the PurchasesUpdatedListener, on the main thread. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.mSkuDetails.getSku();
        int code = readyCode();
        List<Purchase> purchases = null;
        if (code == BillingResponseCode.OK && isOwned(sku)) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (code == BillingResponseCode.OK && !sPay) {
            code = BillingResponseCode.USER_CANCELED;
        } else if (code == BillingResponseCode.OK) {
            try {
                purchases = Collections.singletonList(buy(sku, params));
            } catch (JSONException e) {
                code = BillingResponseCode.ERROR;
            }
        }
        BillingResult result = new BillingResult(code, "");
        List<Purchase> updated = purchases;
        mMainHandler.post(() -> mListener.onPurchasesUpdated(result, updated));
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.mPurchaseToken;
        int code = readyCode();
        if (code == BillingResponseCode.OK && sOwned.remove(token) == null) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
        }
        BillingResult result = new BillingResult(code, "");
        mMainHandler.post(() -> listener.onConsumeResponse(result, token));
    }

    /**
     * Only checks ownership and keeps no acknowledged state, unlike the library, whose later
     * queries show the purchase as acknowledged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = readyCode();
        if (code == BillingResponseCode.OK && !sOwned.containsKey(params.mPurchaseToken)) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
        }
        BillingResult result = new BillingResult(code, "");
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private int readyCode() {
        return mReady ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    private static SkuDetails find(String sku, String skuType) {
        for (SkuDetails skuDetails : sCatalogue) {
            if (skuDetails.getSku().equals(sku) && skuDetails.getType().equals(skuType)) {
                return skuDetails;
            }
        }
        return null;
    }

    private static boolean isOwned(String sku) {
        for (Purchase purchase : sOwned.values()) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    // Records a new owned purchase, with the account ids that the billing flow carried.
    private Purchase buy(String sku, BillingFlowParams params) throws JSONException {
        sOrders++;
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA.0000-" + sOrders);
        json.put("packageName", mContext.getPackageName());
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseToken", "token-" + sOrders);
        json.put("obfuscatedAccountId", params.mObfuscatedAccountId);
        json.put("obfuscatedProfileId", params.mObfuscatedProfileId);
        Purchase purchase = new Purchase(json.toString(), "");
        sOwned.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        // Pending purchases need no setup in memory.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even without a listener or enablePendingPurchases; the library's build() throws
         * IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }
}
