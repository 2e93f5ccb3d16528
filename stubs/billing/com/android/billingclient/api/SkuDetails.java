// Stand-in for the Google Play Billing library 3.x; see README.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A store product, read from the JSON that the store holds for it. */
public class SkuDetails {
    private final JSONObject mJson;

    public SkuDetails(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public String zza() {
        return mJson.optString("packageName");
    }

    public String getType() {
        return mJson.optString("type");
    }

    public String getPrice() {
        return mJson.optString("price");
    }

    public long getPriceAmountMicros() {
        return mJson.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return mJson.optString("price_currency_code");
    }

    /**
     * An absent original_price gives an empty string here; the library then falls back to
     * getPrice().
     */
    public String getOriginalPrice() {
        return mJson.optString("original_price");
    }

    /**
     * Likewise 0 here when original_price_micros is absent, where the library returns
     * getPriceAmountMicros().
     */
    public long getOriginalPriceAmountMicros() {
        return mJson.optLong("original_price_micros");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getDescription() {
        return mJson.optString("description");
    }

    public String getSubscriptionPeriod() {
        return mJson.optString("subscriptionPeriod");
    }

    public String getFreeTrialPeriod() {
        return mJson.optString("freeTrialPeriod");
    }

    public String getIntroductoryPrice() {
        return mJson.optString("introductoryPrice");
    }

    public long getIntroductoryPriceAmountMicros() {
        return mJson.optLong("introductoryPriceAmountMicros");
    }

    public String getIntroductoryPricePeriod() {
        return mJson.optString("introductoryPricePeriod");
    }

    public int getIntroductoryPriceCycles() {
        return mJson.optInt("introductoryPriceCycles");
    }

    public String getIconUrl() {
        return mJson.optString("iconUrl");
    }
}
