/*
 * Looks up a string resource through the Context from Q1Utils, so Q1Utils.init must run first.
 */
package com.q1.sdk.abroad.util;

public class ResUtils {
    public static String getString(int resId) {
        return Q1Utils.getContext().getString(resId);
    }
}
