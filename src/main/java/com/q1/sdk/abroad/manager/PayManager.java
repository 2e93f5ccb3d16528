/*
 * Base for a store's payment manager: subclasses implement product lookup, purchase query and pay.
 * They share helpers that turn PayParams into an OrderInfo and turn ids into a developer payload.
 * getDeveloperPayload writes the map from wrapperDeveloperPayloadMap as a JSON object, so two ids
 * give two keys and none gives an empty object.
 */
package com.q1.sdk.abroad.manager;

import android.text.TextUtils;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.entity.PayParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** A store's payments: product lookup, purchase, and confirmation of what the user owns. */
public abstract class PayManager {
    public abstract void querySkuDetailsById(String goodsId, QueryDetailCallback callback);

    public abstract void queryPurchase();

    public abstract void pay(PayParams params, String payload, PaymentCallback callback);

    /**
     * Only goodsId is carried over; type and orderNo stay in PayParams.
     */
    protected OrderInfo getOrderInfo(PayParams params) {
        return new OrderInfo(params.goodsId);
    }

    /**
     * Holds each id that is not empty, so a map of fewer than two is a purchase not made through
     * pay().
     */
    protected Map<String, String> wrapperDeveloperPayloadMap(String obfuscatedAccountId, String orderId) {
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty skips null and zero-length ids alike.
        if (!TextUtils.isEmpty(obfuscatedAccountId)) {
            map.put("obfuscatedAccountId", obfuscatedAccountId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderId", orderId);
        }
        return map;
    }

    protected String getDeveloperPayload(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** The store's side of an order. */
    public static class OrderInfo {
        private final String mGoodsId;

        OrderInfo(String goodsId) {
            mGoodsId = goodsId;
        }

        // the store's product id
        public String getGoodsId() {
            return mGoodsId;
        }
    }
}
