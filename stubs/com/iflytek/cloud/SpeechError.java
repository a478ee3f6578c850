package com.iflytek.cloud;

/** Stand-in for the speech SDK's error (the SDK is not served): a code and what it means. */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (error " + errorCode + ")" : getMessage();
    }
}
