/*
 * Immutable pair of a status code and the body text. The body is null unless the code is 200, and
 * code -1 marks a request that failed with an IOException.
 */
package com.brirator.framework.utils.http;

/**
 * The status code of an answer, and its body when the code is 200.
 */
public class HttpResponse {
    private final int mCode;
    private final String mBody;

    public HttpResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    public String getBody() {
        return mBody;
    }
}
