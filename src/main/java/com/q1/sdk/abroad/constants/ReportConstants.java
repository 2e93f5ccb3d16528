/*
 * A shared string constant that names the Google Play platform.
 */
package com.q1.sdk.abroad.constants;

public class ReportConstants {
    public static final String PLATFORM_GL = "google_play";
}
