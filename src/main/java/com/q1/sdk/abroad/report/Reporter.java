/*
 * One shared instance maps each pay-check outcome to its event name and hands the EventParams
 * fields to ReportHelper, which only logs them.
 */
package com.q1.sdk.abroad.report;

import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.report.entity.EventParams;

/** Tracks the payment events, each with the payment's fields. */
public class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void trackPayCheckOk(EventParams params) {
        ReportHelper.track("q1_pay_check_ok", params.getFields());
    }

    public void trackPayCheckError(EventParams params) {
        ReportHelper.track("q1_pay_check_error", params.getFields());
    }
}
