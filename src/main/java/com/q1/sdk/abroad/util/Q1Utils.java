/*
 * Keeps the application Context for the other helpers and describes a payment from PayParams, both
 * as an extra string and as EventParams. A null PayParams gives empty or null values instead of
 * throwing.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;

import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.report.entity.EventParams;

/**
 * SDK-wide helpers. The game calls init(Context) first: the other static helpers use the
 * application Context kept here.
 */
public class Q1Utils {
    private static Context sContext;

    public static void init(Context context) {
        // The application Context is kept, not the one passed, so an Activity given here is not
        // held; a later init replaces it.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The payment's fields as key=value;key=value for event extras, or "" when no pay() has run yet.
     */
    public static String wrapperPayExtra(PayParams params) {
        if (params == null) {
            return "";
        }
        return "orderNo=" + params.orderNo + ";goodsId=" + params.goodsId + ";type=" + params.type;
    }

    public static EventParams getPaymentEventParams(PayParams params, String extra) {
        EventParams eventParams = params == null
            ? new EventParams(null, null, 0)
            : new EventParams(params.orderNo, params.goodsId, params.type);
        eventParams.setExtra(extra);
        return eventParams;
    }
}
