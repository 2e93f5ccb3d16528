/*
 * A product lookup's answer: success receives the details, and failed gets only a numeric code.
 */
package com.q1.sdk.abroad.callback;

public interface QueryDetailCallback {
    /** @param result the product's details as JSON */
    void success(String result);

    void failed(int code);
}
