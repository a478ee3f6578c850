package com.iflytek.cloud;

/** Stand-in for the speech SDK's result (the SDK is not served): JSON {"ws":[{"cw":[{"w":text}]}]}. */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
