/*
 * Shows a short toast through the Context from Q1Utils, so Q1Utils.init must run first.
 */
package com.q1.sdk.abroad.util;

import android.widget.Toast;

public class ToastUtils {
    public static void showTips(int resId) {
        Toast.makeText(Q1Utils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
