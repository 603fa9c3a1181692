package com.teltario.http.core;

/**
 * Answer of an SDK server request, on the main thread.
 */
public interface CYJHRequestCallBack {
    void onRequestTimeout(String errorMsg);

    /**
     * content is the server's answer; randomKey and key are the request's _rid and AES key.
     */
    void onRequestSuccess(String content, String randomKey, String key);

    void onRequestError(String errorMsg);
}
