/*
 * Each track call becomes one debug log line: track, the event name and, when given, the
 * properties map's string form. The tests find events by searching for that text.
 */
package com.q1.sdk.abroad.helper;

import com.q1.sdk.abroad.util.LogUtils;

import java.util.Map;

/** Records SDK events. No analytics service is wired in, so each event goes to the log. */
public class ReportHelper {
    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, Map<String, Object> properties) {
        LogUtils.d("track " + event + (properties == null ? "" : " " + properties));
    }

    public static Map<String, Object> getPropertiesMap(String msg, int code) {
        Map<String, Object> properties = ParamsHelper.createParams("msg", msg);
        properties.put("code", code);
        return properties;
    }
}
