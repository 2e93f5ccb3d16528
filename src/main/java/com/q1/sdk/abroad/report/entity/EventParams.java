/*
 * Fields keep insertion order: orderNo, goodsId, payType, then extra. setExtra replaces an earlier
 * extra, and getFields returns the live map, not a copy.
 */
package com.q1.sdk.abroad.report.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of one payment event. */
public class EventParams {
    private final Map<String, Object> mFields = new LinkedHashMap<>();

    public EventParams(String orderNo, String goodsId, int payType) {
        mFields.put("orderNo", orderNo);
        mFields.put("goodsId", goodsId);
        mFields.put("payType", payType);
    }

    public void setExtra(String extra) {
        mFields.put("extra", extra);
    }

    public Map<String, Object> getFields() {
        return mFields;
    }
}
