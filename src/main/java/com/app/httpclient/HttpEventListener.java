/*
 * Callbacks reporting a request's success or failure, each with code and message.
 */
package com.app.httpclient;

public interface HttpEventListener {
    void onReceiveSuccess(int requestId, int code, String message);
    void onReceiveFailure(int requestId, int code, String message);
}
