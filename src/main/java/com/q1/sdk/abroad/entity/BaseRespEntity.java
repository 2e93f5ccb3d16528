/*
 * HttpHelper fills both fields from the server's JSON, using -1 when status is absent.
 */
package com.q1.sdk.abroad.entity;

/** A server's answer: status 0 means done, any other status says why not in message. */
public class BaseRespEntity {
    public int status;
    public String message;
}
