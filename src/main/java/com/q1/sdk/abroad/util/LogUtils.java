/*
 * Every message goes under the tag Q1SDK, and String.valueOf prints a null message as null.
 */
package com.q1.sdk.abroad.util;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "Q1SDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
