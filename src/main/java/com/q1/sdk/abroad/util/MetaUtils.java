/*
 * Reads one flag from the app's manifest meta-data through the Context kept by Q1Utils.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaUtils {
    /**
     * The app's boolean meta-data q1_debug_mode; false when it is absent or cannot be read.
     */
    public static boolean isDebugMode() {
        try {
            // Before Q1Utils.init the Context is null, so this throws and the catch answers false.
            Context context = Q1Utils.getContext();
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("q1_debug_mode");
        } catch (Exception e) {
            return false;
        }
    }
}
