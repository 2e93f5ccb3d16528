/*
 * Carries one payment outcome to the game's PaymentListener. Only the result code has a getter, so
 * payType and message reach the game only through toString.
 */
package com.q1.sdk.abroad.entity;

public class PaymentResult {
    // 0: paid, otherwise the billing response code
    private int mResult;
    private int mPayType;
    private String mMessage;

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "PaymentResult{result=" + mResult + ", payType=" + mPayType + ", message='" + mMessage + "'}";
    }
}
