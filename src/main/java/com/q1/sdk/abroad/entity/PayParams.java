package com.q1.sdk.abroad.entity;

/** What the game asks to buy. */
public class PayParams {
    // 1: in-app product, 2: subscription
    public int type;
    // Google Play product id
    public String goodsId;
    // the game's order number
    public String orderNo;
}
