package com.teltario.http;

/**
 * Extra parameters of a channel's pay call; the channels here need none.
 */
public class RequestParams {
}
