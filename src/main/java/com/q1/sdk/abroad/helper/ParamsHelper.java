/*
 * Returns a mutable HashMap with one entry, so callers can add more, as ReportHelper does.
 */
package com.q1.sdk.abroad.helper;

import java.util.HashMap;
import java.util.Map;

public class ParamsHelper {
    public static Map<String, Object> createParams(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
